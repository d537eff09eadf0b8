/*
 * Carries a list of GroupsByInfo records as its payload. The field starts as null, so getData may
 * return null rather than an empty list.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.GroupsByInfo;
import com.bridador.jch.network.HttpResponse;

import java.util.List;

public class GetGroupsByIdResponse extends HttpResponse {


    private List<GroupsByInfo> data;

    public List<GroupsByInfo> getData() {
        return data;
    }

    public void setData(List<GroupsByInfo> data) {
        this.data = data;
    }
}
