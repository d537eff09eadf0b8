/*
 * Carries a list of LabourCostEntity records. The field is package-private and starts as null, so
 * getData may return null rather than an empty list.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.LabourCostEntity;
import com.bridador.jch.network.HttpResponse;

import java.util.List;

public class LabourCostResponse extends HttpResponse {


    List<LabourCostEntity> data;

    public List<LabourCostEntity> getData() {
        return data;
    }

    public void setData(List<LabourCostEntity> data) {
        this.data = data;
    }
}
