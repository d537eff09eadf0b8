/*
 * Wraps one MyThenWorkEntity as the data payload of an HttpResponse, with a plain getter and
 * setter for it.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.MyThenWorkEntity;
import com.bridador.jch.network.HttpResponse;

public class MyThenWorkResponse extends HttpResponse {
    private MyThenWorkEntity data;

    public MyThenWorkEntity getData() {
        return data;
    }

    public void setData(MyThenWorkEntity data) {
        this.data = data;
    }
}
