/*
 * Carries a list of InformationProfessionEntity records as its payload. The field is
 * package-private and starts as null, so getData may return null rather than an empty list.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.InformationProfessionEntity;
import com.bridador.jch.network.HttpResponse;

import java.util.List;

public class InformationProfessionResponse extends HttpResponse {
    List<InformationProfessionEntity > data;

    public List<InformationProfessionEntity> getData() {
        return data;
    }

    public void setData(List<InformationProfessionEntity> data) {
        this.data = data;
    }
}
