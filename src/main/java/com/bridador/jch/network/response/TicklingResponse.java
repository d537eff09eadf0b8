/*
 * Wraps one TicklingEntity as the data payload of an HttpResponse, with a plain getter and setter
 * for it.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.TicklingEntity;
import com.bridador.jch.network.HttpResponse;

public class TicklingResponse extends HttpResponse {
    private TicklingEntity data;

    public TicklingEntity getData() {
        return data;
    }

    public void setData(TicklingEntity data) {
        this.data = data;
    }
}
