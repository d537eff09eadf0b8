/*
 * Its payload is a plain String. The field is package-private, so same-package code can reach it
 * without the accessors.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.network.HttpResponse;

public class DynamiccommentResponse extends HttpResponse {

    String  data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
