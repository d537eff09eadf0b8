/*
 * Serializable pair of one project and its contract list, filled through setters and returned as
 * stored. Both references stay null until they are set.
 */
package com.bridador.jch.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 项目的已签约信息：项目和合同列表
 */
public class SignedInfo implements Serializable {

    private Project project;
    /**
     * The getter returns this same list reference without copying it.
     */
    private List<ContractList> contractList;

    public Project getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public List<ContractList> getContractList() {
        return contractList;
    }

    public void setContractList(List<ContractList> contractList) {
        this.contractList = contractList;
    }
}
