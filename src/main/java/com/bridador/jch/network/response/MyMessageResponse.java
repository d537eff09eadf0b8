/*
 * Wraps one MyMessageBean as the data payload of an HttpResponse, with a plain getter and setter
 * for it.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.MyMessageBean;
import com.bridador.jch.network.HttpResponse;

public class MyMessageResponse extends HttpResponse {
    private MyMessageBean data;

    public MyMessageBean getData() {
        return data;
    }

    public void setData(MyMessageBean data) {
        this.data = data;
    }
}
