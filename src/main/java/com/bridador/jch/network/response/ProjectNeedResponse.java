/*
 * Carries a list of ProjectNeedEntity in a package-private data field, so classes in this package
 * can also reach it directly.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.ProjectNeedEntity;
import com.bridador.jch.network.HttpResponse;

import java.util.List;

public class ProjectNeedResponse extends HttpResponse {
    List<ProjectNeedEntity> data;

    public List<ProjectNeedEntity> getData() {
        return data;
    }

    public void setData(List<ProjectNeedEntity> data) {
        this.data = data;
    }
}
