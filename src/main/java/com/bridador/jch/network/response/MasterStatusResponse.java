/*
 * Carries a list of MasterStatusEntity records. The field is package-private and starts as null,
 * so getData may return null rather than an empty list.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.MasterStatusEntity;
import com.bridador.jch.network.HttpResponse;

import java.util.List;

public class MasterStatusResponse extends HttpResponse {

    List<MasterStatusEntity>  data;

    public List<MasterStatusEntity> getData() {
        return data;
    }

    public void setData(List<MasterStatusEntity> data) {
        this.data = data;
    }
}
