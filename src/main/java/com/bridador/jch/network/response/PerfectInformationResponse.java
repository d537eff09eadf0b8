/*
 * Wraps one PerfectInformEntity as the data payload of an HttpResponse, with a plain getter and
 * setter for it.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.PerfectInformEntity;
import com.bridador.jch.network.HttpResponse;

public class PerfectInformationResponse extends HttpResponse {
    private PerfectInformEntity data;

    public PerfectInformEntity getData() {
        return data;
    }

    public void setData(PerfectInformEntity data) {
        this.data = data;
    }
}
