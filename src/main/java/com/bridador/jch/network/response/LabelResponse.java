/*
 * Carries a list of LableEntity records as its payload. The field starts as null, so getData may
 * return null rather than an empty list.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.LableEntity;
import com.bridador.jch.network.HttpResponse;

import java.util.List;

public class LabelResponse extends HttpResponse {
    private List<LableEntity> data;

    public List<LableEntity> getData() {
        return data;
    }

    public void setData(List<LableEntity> data) {
        this.data = data;
    }
}
