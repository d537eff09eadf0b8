/*
 * Adds one GetPersonalMsgByIdInfo payload to HttpResponse, read and written through a plain getter
 * and setter. The payload is null until it is assigned.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.GetPersonalMsgByIdInfo;
import com.bridador.jch.network.HttpResponse;

public class GetPersonalMsgByIdResponse extends HttpResponse {

    private GetPersonalMsgByIdInfo data;

    public GetPersonalMsgByIdInfo getData() {
        return data;
    }

    public void setData(GetPersonalMsgByIdInfo data) {
        this.data = data;
    }
}
