/*
 * Turns its Integer data into text: 42 becomes "42", and null becomes "null".
 */
package com.bridador.jch.network.response;

import com.bridador.jch.network.HttpResponse;

public class UpLoadPicResponse extends HttpResponse {

    Integer data;

    public String getData() {
        return data + "";
    }

}
