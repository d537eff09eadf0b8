/*
 * Bundles a Project, a ProjectUser profile and the list of enrollment records into one object on
 * top of BaseEntity.
 */
package com.bridador.jch.entity;

import java.util.List;

/**
 * 获取审核与报名签合同的记录
 *
 */
public class ThenWorkEnrollsEntity extends BaseEntity {
    private Project project;
    /**
     * enrollinfo starts null, not empty, until setEnrollinfo runs, so callers must check it before
     * iterating.
     */
    private List<ThenWorkEnrollinfo> enrollinfo;
    private ProjectUser projectuser;

    public Project getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public List<ThenWorkEnrollinfo> getEnrollinfo() {
        return enrollinfo;
    }

    public void setEnrollinfo(List<ThenWorkEnrollinfo> enrollinfo) {
        this.enrollinfo = enrollinfo;
    }

    public ProjectUser getProjectuser() {
        return projectuser;
    }

    public void setProjectuser(ProjectUser projectuser) {
        this.projectuser = projectuser;
    }
}
