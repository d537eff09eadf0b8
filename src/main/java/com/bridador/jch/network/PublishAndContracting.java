/*
 * Holds one published item with its enrollment data as a plain bean extending BaseEntity; each
 * field is set and read only through its matching setter and getter, with no checks or
 * conversions.
 */
package com.bridador.jch.network;

import com.bridador.jch.entity.BaseEntity;

import java.util.List;

public class PublishAndContracting extends BaseEntity {
    private String professionid;


    /**
     * The setter stores the caller's list reference and the getter returns that same list, so
     * changes made through either are shared; it stays null until set.
     */
    private List<String> enrollnickname;

    private String enrolltime;

    private String professionname;

    private String projectid;

    private String projectname;

    public String getProfessionid() {
        return professionid;
    }

    public void setProfessionid(String professionid) {
        this.professionid = professionid;
    }

    public List<String> getEnrollnickname() {
        return enrollnickname;
    }

    public void setEnrollnickname(List<String> enrollnickname) {
        this.enrollnickname = enrollnickname;
    }

    public String getEnrolltime() {
        return enrolltime;
    }

    public void setEnrolltime(String enrolltime) {
        this.enrolltime = enrolltime;
    }

    public String getProfessionname() {
        return professionname;
    }

    public void setProfessionname(String professionname) {
        this.professionname = professionname;
    }

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    public String getProjectname() {
        return projectname;
    }

    public void setProjectname(String projectname) {
        this.projectname = projectname;
    }
}
