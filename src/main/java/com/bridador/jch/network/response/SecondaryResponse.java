/*
 * Carries a list of SecondaryEntity in a package-private data field, so classes in this package
 * can also reach it directly.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.SecondaryEntity;
import com.bridador.jch.network.HttpResponse;

import java.util.List;

public class SecondaryResponse extends HttpResponse {
    List<SecondaryEntity> data;

    public List<SecondaryEntity> getData() {
        return data;
    }

    public void setData(List<SecondaryEntity> data) {
        this.data = data;
    }
}
