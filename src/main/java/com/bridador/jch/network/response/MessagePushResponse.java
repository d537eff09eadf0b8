/*
 * Carries a list of MessagePushEntity as its data on top of HttpResponse, read and replaced
 * through a plain getter and setter.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.MessagePushEntity;
import com.bridador.jch.network.HttpResponse;

import java.util.List;

public class MessagePushResponse extends HttpResponse {
    private List<MessagePushEntity> data;

    public List<MessagePushEntity> getData() {
        return data;
    }

    public void setData(List<MessagePushEntity> data) {
        this.data = data;
    }
}
