/*
 * A general-purpose response whose payload is typed only as Object, so callers must cast what
 * getData returns. It also carries an int enrolldata, which reads as 0 when it is never set.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.network.HttpResponse;

public class BaseResponse extends HttpResponse {

    private int enrolldata = 0;

    public int getEnrolldata() {
        return enrolldata;
    }

    public void setEnrolldata(int enrolldata) {
        this.enrolldata = enrolldata;
    }


    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
