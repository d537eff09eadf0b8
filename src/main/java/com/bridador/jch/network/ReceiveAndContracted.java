/*
 * Carries one enrollment together with the contract made for it, as a plain bean extending
 * BaseEntity. Every accessor reads or writes its field directly, with no validation, parsing or
 * defaults beyond Java's, so String fields start as null.
 */
package com.bridador.jch.network;

import com.bridador.jch.entity.BaseEntity;

public class ReceiveAndContracted extends BaseEntity {
    private String professionid;

    /**
     * Times such as this one and enrollTime are kept as raw strings; nothing here parses them, so
     * any format checking or date conversion falls to the code that reads them.
     */
    private String contractCreatetime;

    private String contractid;

    /**
     * Contract status is a String here, while enrollStatus below is an int.
     */
    private String contractStatus;

    private String enrollId;

    /**
     * Stored as a primitive int, so an unset status reads as 0 and cannot be told apart from a
     * status that was explicitly 0.
     */
    private int enrollStatus;

    private String enrollTime;

    private String professionName;

    private String projectId;

    private String projectName;

    public String getProfessionid() {
        return professionid;
    }

    public void setProfessionid(String professionid) {
        this.professionid = professionid;
    }

    public String getContractCreatetime() {
        return contractCreatetime;
    }

    public void setContractCreatetime(String contractCreatetime) {
        this.contractCreatetime = contractCreatetime;
    }

    public String getContractid() {
        return contractid;
    }

    public void setContractid(String contractid) {
        this.contractid = contractid;
    }

    public String getContractStatus() {
        return contractStatus;
    }

    public void setContractStatus(String contractStatus) {
        this.contractStatus = contractStatus;
    }

    public String getEnrollId() {
        return enrollId;
    }

    public void setEnrollId(String enrollId) {
        this.enrollId = enrollId;
    }

    public int getEnrollStatus() {
        return enrollStatus;
    }

    public void setEnrollStatus(int enrollStatus) {
        this.enrollStatus = enrollStatus;
    }

    public String getEnrollTime() {
        return enrollTime;
    }

    public void setEnrollTime(String enrollTime) {
        this.enrollTime = enrollTime;
    }

    public String getProfessionName() {
        return professionName;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
}
