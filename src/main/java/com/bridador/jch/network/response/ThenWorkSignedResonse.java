/*
 * Wraps one ThenWorkSignedEntity as the data payload of an HttpResponse, with a plain getter and
 * setter.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.ThenWorkSignedEntity;
import com.bridador.jch.network.HttpResponse;

public class ThenWorkSignedResonse  extends HttpResponse {
    private ThenWorkSignedEntity data;

    public ThenWorkSignedEntity getData() {
        return data;
    }

    public void setData(ThenWorkSignedEntity data) {
        this.data = data;
    }
}
