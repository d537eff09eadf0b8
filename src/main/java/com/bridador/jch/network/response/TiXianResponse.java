/*
 * Wraps one TiXianEntity as the data payload of an HttpResponse, with a plain getter and setter.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.TiXianEntity;
import com.bridador.jch.network.HttpResponse;

public class TiXianResponse extends HttpResponse {
    private TiXianEntity data;

    public TiXianEntity getData() {
        return data;
    }

    public void setData(TiXianEntity data) {
        this.data = data;
    }
}
