/*
 * Carries a list of ThenWorksEntity in a package-private data field, so classes in this package
 * can also reach it directly.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.ThenWorksEntity;
import com.bridador.jch.network.HttpResponse;

import java.util.List;

public class ThenWorksEnrollResponse extends HttpResponse {
    List<ThenWorksEntity> data;

    public List<ThenWorksEntity> getData() {
        return data;
    }

    public void setData(List<ThenWorksEntity> data) {
        this.data = data;
    }
}
