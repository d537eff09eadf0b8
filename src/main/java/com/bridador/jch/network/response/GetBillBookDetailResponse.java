/*
 * Holds a TallyDefaultInfo payload on top of HttpResponse, with a getter and setter. The payload
 * stays null until it is assigned.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.TallyDefaultInfo;
import com.bridador.jch.network.HttpResponse;

public class GetBillBookDetailResponse extends HttpResponse {

    private TallyDefaultInfo data;

    public TallyDefaultInfo getData() {
        return data;
    }

    public void setData(TallyDefaultInfo data) {
        this.data = data;
    }
}
