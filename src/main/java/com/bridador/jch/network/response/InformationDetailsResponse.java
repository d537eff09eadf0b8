/*
 * Adds one InformationDetailsEntity payload to HttpResponse, read and written through a plain
 * getter and setter. The payload is null until it is assigned.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.InformationDetailsEntity;
import com.bridador.jch.network.HttpResponse;

public class InformationDetailsResponse extends HttpResponse {

    private InformationDetailsEntity data;

    public InformationDetailsEntity getData() {
        return data;
    }

    public void setData(InformationDetailsEntity data) {
        this.data = data;
    }
}
