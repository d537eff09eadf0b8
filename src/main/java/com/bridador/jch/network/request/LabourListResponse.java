/*
 * Carries the labour list reply's data section as a LabourListEntity.DataBean, and is the response
 * type that LabourListRequst names.
 */
package com.bridador.jch.network.request;

import com.bridador.jch.entity.LabourListEntity;
import com.bridador.jch.network.HttpResponse;

public class LabourListResponse extends HttpResponse {
    private LabourListEntity.DataBean data;

    public LabourListEntity.DataBean getData() {
        return data;
    }

    public void setData(LabourListEntity.DataBean data) {
        this.data = data;
    }
}
