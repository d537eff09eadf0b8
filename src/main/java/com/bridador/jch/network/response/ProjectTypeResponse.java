/*
 * Wraps a single SpecialtyEntity as data, whereas SpecialtyResponse holds a whole list of them.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.SpecialtyEntity;
import com.bridador.jch.network.HttpResponse;

public class ProjectTypeResponse extends HttpResponse {
    private SpecialtyEntity data;

    public SpecialtyEntity getData() {
        return data;
    }

    public void setData(SpecialtyEntity data) {
        this.data = data;
    }
}
