/*
 * Wraps one ShowLabourEntity as the data payload of an HttpResponse, with a plain getter and
 * setter for it.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.ShowLabourEntity;
import com.bridador.jch.network.HttpResponse;

public class ShowLabourResponse extends HttpResponse {
    private ShowLabourEntity data;

    public ShowLabourEntity getData() {
        return data;
    }

    public void setData(ShowLabourEntity data) {
        this.data = data;
    }
}
