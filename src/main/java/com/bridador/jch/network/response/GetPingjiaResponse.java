/*
 * Carries a list of PingjiaParent records as its payload. The field starts as null, so getData may
 * return null rather than an empty list.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.PingjiaParent;
import com.bridador.jch.network.HttpResponse;

import java.util.List;

public class GetPingjiaResponse extends HttpResponse {

    private List<PingjiaParent> data;

    public List<PingjiaParent> getData() {
        return data;
    }

    public void setData(List<PingjiaParent> data) {
        this.data = data;
    }
}
