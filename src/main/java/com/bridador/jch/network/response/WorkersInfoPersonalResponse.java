/*
 * Response carrying one WorkersInfoPersonalBean as its data payload, exposed through a plain
 * getter and setter on top of HttpResponse.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.WorkersInfoPersonalBean;
import com.bridador.jch.network.HttpResponse;

public class WorkersInfoPersonalResponse extends HttpResponse {

    private WorkersInfoPersonalBean data;

    public WorkersInfoPersonalBean getData() {
        return data;
    }

    public void setData(WorkersInfoPersonalBean data) {
        this.data = data;
    }
}
