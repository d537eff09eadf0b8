/*
 * Its payload is the nested LabourDetailEntity.DataBean rather than a whole LabourDetailEntity,
 * read and written through a getter and setter.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.LabourDetailEntity;
import com.bridador.jch.network.HttpResponse;

public class LabourDetailResponse extends HttpResponse {

    private LabourDetailEntity.DataBean data;

    public LabourDetailEntity.DataBean getData() {
        return data;
    }

    public void setData(LabourDetailEntity.DataBean data) {
        this.data = data;
    }
}
