/*
 * Adds a single IsRegisterEntity payload to HttpResponse, read and written through a getter and
 * setter. The payload is null until it is assigned.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.IsRegisterEntity;
import com.bridador.jch.network.HttpResponse;

public class IsRegisterResponse extends HttpResponse {

    private IsRegisterEntity data;

    public IsRegisterEntity getData() {
        return data;
    }

    public void setData(IsRegisterEntity data) {
        this.data = data;
    }
}
