/*
 * Holds a LabourCostDetailEntity payload through a getter and setter. The field is
 * package-private, so same-package code can reach it directly.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.LabourCostDetailEntity;
import com.bridador.jch.network.HttpResponse;

public class LabourCostDetailResponse extends HttpResponse {
    LabourCostDetailEntity data;

    public LabourCostDetailEntity getData() {
        return data;
    }

    public void setData(LabourCostDetailEntity data) {
        this.data = data;
    }
}
