/*
 * Response whose data payload is a list of PingjiaParent, read and replaced through a plain getter
 * and setter on top of HttpResponse.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.PingjiaParent;
import com.bridador.jch.network.HttpResponse;

import java.util.List;

public class UsedClassRankResponse extends HttpResponse {
    private List<PingjiaParent> data;

    public List<PingjiaParent> getData() {
        return data;
    }

    public void setData(List<PingjiaParent> data) {
        this.data = data;
    }
}
