/*
 * Bundles a Project, a ProjectUser profile and the list of contract records into one object on top
 * of BaseEntity.
 */
package com.bridador.jch.entity;

import java.util.List;

/**
 * 获取签合同中与已签合同的工程详情
 *
 */
public class ThenWorkSignedEntity  extends BaseEntity {

    private Project project;
    private ProjectUser projectuser;
    /**
     * contractinfo starts null, not empty, until setContractinfo runs, so callers must check it
     * before iterating.
     */
    private List<ThenWorkSignedInfo> contractinfo;

    public Project getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public ProjectUser getProjectuser() {
        return projectuser;
    }

    public void setProjectuser(ProjectUser projectuser) {
        this.projectuser = projectuser;
    }

    public List<ThenWorkSignedInfo> getContractinfo() {
        return contractinfo;
    }

    public void setContractinfo(List<ThenWorkSignedInfo> contractinfo) {
        this.contractinfo = contractinfo;
    }
}
