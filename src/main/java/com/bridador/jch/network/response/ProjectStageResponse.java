/*
 * Carries a list of ProjectStageEntity in a package-private data field, so classes in this package
 * can also reach it directly.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.ProjectStageEntity;
import com.bridador.jch.network.HttpResponse;

import java.util.List;

public class ProjectStageResponse  extends HttpResponse{
    List<ProjectStageEntity> data;

    public List<ProjectStageEntity> getData() {
        return data;
    }

    public void setData(List<ProjectStageEntity> data) {
        this.data = data;
    }
}
