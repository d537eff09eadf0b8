/*
 * Carries a list of LivelistBean records as its payload. The field starts as null, so getData may
 * return null rather than an empty list.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.LivelistBean;
import com.bridador.jch.network.HttpResponse;

import java.util.List;

public class LivelistResponse extends HttpResponse {

    private List<LivelistBean> data;

    public List<LivelistBean> getData() {
        return data;
    }

    public void setData(List<LivelistBean> data) {
        this.data = data;
    }
}
