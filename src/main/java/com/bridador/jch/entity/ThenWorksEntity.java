/*
 * Bundles a ProjectDetail, a ProjectUserInfo and a MyProjectContract into one object on top of
 * BaseEntity; each part is set and read on its own, with no checks between them.
 */
package com.bridador.jch.entity;

/**
 * 获取审核与报名签合同的记录
 *
 */
public class ThenWorksEntity extends BaseEntity {
    private ProjectDetail projectDetail;
    private ProjectUserInfo projectUserInfo;
    /**
     * Any of the three parts stays null until its setter runs; nothing here fills in defaults.
     */
    private MyProjectContract myProjectContract;

    public ProjectUserInfo getProjectUserInfo() {
        return projectUserInfo;
    }

    public void setProjectUserInfo(ProjectUserInfo projectUserInfo) {
        this.projectUserInfo = projectUserInfo;
    }

    public ProjectDetail getProjectDetail() {
        return projectDetail;
    }

    public void setProjectDetail(ProjectDetail projectDetail) {
        this.projectDetail = projectDetail;
    }

    public MyProjectContract getMyProjectContract() {
        return myProjectContract;
    }

    public void setMyProjectContract(MyProjectContract myProjectContract) {
        this.myProjectContract = myProjectContract;
    }
}
