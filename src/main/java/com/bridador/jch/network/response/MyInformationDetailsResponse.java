/*
 * Wraps one MyInformationBean as the data payload of an HttpResponse, with a plain getter and
 * setter for it.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.MyInformationBean;
import com.bridador.jch.network.HttpResponse;

public class MyInformationDetailsResponse  extends HttpResponse {
    private MyInformationBean data;

    public MyInformationBean getData() {
        return data;
    }

    public void setData(MyInformationBean data) {
        this.data = data;
    }
}
