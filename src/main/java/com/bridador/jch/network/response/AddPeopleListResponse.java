/*
 * Carries a list of RelationBean records as its payload on top of HttpResponse. The field starts
 * as null, so getData may return null rather than an empty list.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.RelationBean;
import com.bridador.jch.network.HttpResponse;

import java.util.List;

public class AddPeopleListResponse extends HttpResponse {

    private List<RelationBean> data;

    public List<RelationBean> getData() {
        return data;
    }

    public void setData(List<RelationBean> data) {
        this.data = data;
    }
}
