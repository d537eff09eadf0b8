/*
 * Response carrying one WorkSourceDetailEntity as its data payload, exposed through a plain getter
 * and setter on top of HttpResponse.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.WorkSourceDetailEntity;
import com.bridador.jch.network.HttpResponse;

public class WorkSourceDetailResponse extends HttpResponse {

    private WorkSourceDetailEntity data;

    public WorkSourceDetailEntity getData() {
        return data;
    }

    public void setData(WorkSourceDetailEntity data) {
        this.data = data;
    }
}
