/*
 * Adds a single MessageDto payload to HttpResponse, read and written through a plain getter and
 * setter. The payload stays null until it is assigned.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.message.MessageDto;
import com.bridador.jch.network.HttpResponse;

public class MessageGetFriendsResponse extends HttpResponse {
    private MessageDto data;
    public MessageDto getData() {
        return data;
    }

    public void setData(MessageDto data) {
        this.data = data;
    }
}
