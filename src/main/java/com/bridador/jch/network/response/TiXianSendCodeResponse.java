/*
 * Carries a boolean flag as data, read through isData; it stays false until setData stores true.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.network.HttpResponse;

public class TiXianSendCodeResponse extends HttpResponse {
    boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
