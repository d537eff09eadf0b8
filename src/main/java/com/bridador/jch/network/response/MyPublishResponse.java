/*
 * Wraps one MyPublishEntity as the data payload of an HttpResponse, with a plain getter and setter
 * for it.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.MyPublishEntity;
import com.bridador.jch.network.HttpResponse;

public class MyPublishResponse extends HttpResponse {
    private MyPublishEntity data;

    public MyPublishEntity getData() {
        return data;
    }

    public void setData(MyPublishEntity data) {
        this.data = data;
    }
}
