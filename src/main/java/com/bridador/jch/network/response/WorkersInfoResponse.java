/*
 * Response carrying one WorkersInfoBean as its data payload, with a plain getter and setter over
 * HttpResponse.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.WorkersInfoBean;
import com.bridador.jch.network.HttpResponse;

public class WorkersInfoResponse extends HttpResponse {

    private WorkersInfoBean data;

    public WorkersInfoBean getData() {
        return data;
    }

    public void setData(WorkersInfoBean data) {
        this.data = data;
    }
}
