/*
 * Wraps one ThenWorkEnrollsEntity as the data payload of an HttpResponse, with a plain getter and
 * setter.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.ThenWorkEnrollsEntity;
import com.bridador.jch.network.HttpResponse;

public class ThenWorkEnrollsResponse  extends HttpResponse {
    private ThenWorkEnrollsEntity data;

    public ThenWorkEnrollsEntity getData() {
        return data;
    }

    public void setData(ThenWorkEnrollsEntity data) {
        this.data = data;
    }
}
