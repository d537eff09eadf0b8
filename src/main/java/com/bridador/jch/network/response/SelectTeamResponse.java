/*
 * Carries a list of SelectTeamEntity in a package-private data field, so classes in this package
 * can also reach it directly.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.SelectTeamEntity;
import com.bridador.jch.network.HttpResponse;

import java.util.List;

public class SelectTeamResponse extends HttpResponse {
    List<SelectTeamEntity> data;

    public List<SelectTeamEntity> getData() {
        return data;
    }

    public void setData(List<SelectTeamEntity> data) {
        this.data = data;
    }
}
