/*
 * Adds a single EnrollEntity payload to HttpResponse through a getter and setter. The payload
 * stays null until it is assigned.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.EnrollEntity;
import com.bridador.jch.network.HttpResponse;

public class EnrollResponse extends HttpResponse {
    private EnrollEntity data;

    public EnrollEntity getData() {
        return data;
    }

    public void setData(EnrollEntity data) {
        this.data = data;
    }
}
