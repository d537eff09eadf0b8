/*
 * Carries a list of RelationBean as its data on top of HttpResponse, with a plain getter and
 * setter.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.RelationBean;
import com.bridador.jch.network.HttpResponse;

import java.util.List;

public class SearchPeopleResponse extends HttpResponse {
    private List<RelationBean> data;

    public List<RelationBean> getData() {
        return data;
    }

    public void setData(List<RelationBean> data) {
        this.data = data;
    }
}
