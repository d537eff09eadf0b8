/*
 * Response whose data payload is a boolean flag, which stays false until setData is called.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.network.HttpResponse;

public class WithdrawCheckResponse extends HttpResponse {

    boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
