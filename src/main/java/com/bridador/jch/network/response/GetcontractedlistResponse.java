/*
 * Carries an EnrrolBean payload. Its field is package-private, so same-package code can bypass the
 * getter and setter.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.EnrrolBean;
import com.bridador.jch.network.HttpResponse;

public class GetcontractedlistResponse extends HttpResponse {


    EnrrolBean      data;

    public EnrrolBean getData() {
        return data;
    }

    public void setData(EnrrolBean data) {
        this.data = data;
    }
}
