/*
 * Carries a list of ProjectToPayTheBillEntity as its data on top of HttpResponse; the getter
 * returns the same list the setter stored.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.ProjectToPayTheBillEntity;
import com.bridador.jch.network.HttpResponse;

import java.util.List;

public class  ProjectToPayTheBillResponse extends HttpResponse {
    private List<ProjectToPayTheBillEntity> data;

    public List<ProjectToPayTheBillEntity> getData() {
        return data;
    }

    public void setData(List<ProjectToPayTheBillEntity> data) {
        this.data = data;
    }
}
