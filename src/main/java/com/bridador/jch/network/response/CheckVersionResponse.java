/*
 * Adds a single CheckVersionModel payload to HttpResponse, with a getter and setter. The payload
 * is null until it is assigned.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.CheckVersionModel;
import com.bridador.jch.network.HttpResponse;

public class CheckVersionResponse extends HttpResponse {
    private CheckVersionModel data;
    public CheckVersionModel getData() {
        return data;
    }
    public void setData(CheckVersionModel data) {
        this.data = data;
    }
}
