/*
 * Carries a list of TeamAddEntity in a package-private data field, also reachable directly from
 * this package.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.TeamAddEntity;
import com.bridador.jch.network.HttpResponse;

import java.util.List;

public class TeamAddInitResponse extends HttpResponse {
    List<TeamAddEntity> data;

    public List<TeamAddEntity> getData() {
        return data;
    }

    public void setData(List<TeamAddEntity> data) {
        this.data = data;
    }
}
