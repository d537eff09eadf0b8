/*
 * Carries one enrollment with its contract id and status as a plain bean extending BaseEntity; it
 * has the same fields as ReceiveAndContracted except contractCreatetime. Each accessor reads or
 * writes its field directly with no checks.
 */
package com.bridador.jch.network;

import com.bridador.jch.entity.BaseEntity;

public class ReceiveAndContracting extends BaseEntity {
    private String professionid;
    /**
     * Kept as a raw string; no parsing or format check happens here.
     */
    private String enrollTime;

    private String contractStatus;

    private String contractid;

    private String enrollId;

    /**
     * A primitive int, so it reads 0 until set and an unset status looks the same as an explicit
     * 0.
     */
    private int enrollStatus;

    private String professionName;

    private String projectId;

    private String projectName;

    public String getProfessionid() {
        return professionid;
    }

    public void setProfessionid(String professionid) {
        this.professionid = professionid;
    }

    public String getEnrollTime() {
        return enrollTime;
    }

    public void setEnrollTime(String enrollTime) {
        this.enrollTime = enrollTime;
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

    /**
     * The contractid accessors sit after the others but behave the same: a plain read and write of
     * the field, which is null until set.
     */
    public String getContractid() {
        return contractid;
    }

    public void setContractid(String contractid) {
        this.contractid = contractid;
    }
}
