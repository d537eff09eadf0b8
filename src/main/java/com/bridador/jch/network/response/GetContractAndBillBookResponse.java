/*
 * Adds a single Tally payload to HttpResponse through a getter and setter. The payload is null
 * until it is assigned.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.Tally;
import com.bridador.jch.network.HttpResponse;

public class GetContractAndBillBookResponse extends HttpResponse {

    private Tally data;

    public Tally getData() {
        return data;
    }

    public void setData(Tally data) {
        this.data = data;
    }
}
