/*
 * Adds a single GroupEntity payload to HttpResponse through a getter and setter. The payload stays
 * null until it is assigned.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.GroupEntity;
import com.bridador.jch.network.HttpResponse;

public class GroupResponse extends HttpResponse {
    private GroupEntity data;

    public GroupEntity getData() {
        return data;
    }

    public void setData(GroupEntity data) {
        this.data = data;
    }
}
