/*
 * Response whose data payload is a list of WorkTypeListEntity.DataBean; this class offers a getter
 * for it but no setter.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.WorkTypeListEntity;
import com.bridador.jch.network.HttpResponse;

import java.util.List;

public class WorkTypeListResponse extends HttpResponse{

    private List<WorkTypeListEntity.DataBean> data;

    public List<WorkTypeListEntity.DataBean> getData() {
        return data;
    }

}
