/*
 * Carries a list of PaTtoShiftTheBillEntity as its data on top of HttpResponse; the getter returns
 * the same list the setter stored.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.PaTtoShiftTheBillEntity;
import com.bridador.jch.network.HttpResponse;

import java.util.List;

public class PaTtoShiftTheBillResponse extends HttpResponse {
    private List<PaTtoShiftTheBillEntity> data;

    public List<PaTtoShiftTheBillEntity> getData() {
        return data;
    }

    public void setData(List<PaTtoShiftTheBillEntity> data) {
        this.data = data;
    }
}
