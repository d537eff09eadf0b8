/*
 * Carries a list of ProjectToPayTheBillBanZuEntity as its data on top of HttpResponse; the getter
 * returns the same list the setter stored.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.ProjectToPayTheBillBanZuEntity;
import com.bridador.jch.network.HttpResponse;

import java.util.List;

public class ProjectToPayTheBillBanZuResponse extends HttpResponse {
    private List<ProjectToPayTheBillBanZuEntity> data;

    public List<ProjectToPayTheBillBanZuEntity> getData() {
        return data;
    }

    public void setData(List<ProjectToPayTheBillBanZuEntity> data) {
        this.data = data;
    }
}
