/*
 * Adds one BillBookCountBean payload to HttpResponse, read and written through a plain getter and
 * setter. The payload is null until it is assigned.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.BillBookCountBean;
import com.bridador.jch.network.HttpResponse;

public class GetBillBookCountResponse extends HttpResponse {

    private BillBookCountBean data;

    public BillBookCountBean getData() {
        return data;
    }

    public void setData(BillBookCountBean data) {
        this.data = data;
    }
}
