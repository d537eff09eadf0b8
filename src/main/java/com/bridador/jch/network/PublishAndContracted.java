/*
 * Gson entity for one entry of MyProjectsDto's PublishAndContracted list. It carries the project
 * and profession ids and names, the enrollment time as sent, and the enrollees' nicknames. Fields
 * are private and matched by name, so renaming one stops Gson from filling it; missing keys stay
 * null.
 */
package com.bridador.jch.network;

import com.bridador.jch.entity.BaseEntity;

import java.util.List;

public class PublishAndContracted extends BaseEntity {
	/**
	 * Holds every nickname in reply order, or null if the key is absent.
	 */
	private List<String> enrollnickname;
	private String enrolltime;
	private String professionname;
	private String projectid;
	private String projectname;
	private String professionid;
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

    public String getProfessionid() {
        return professionid;
    }

    public void setProfessionid(String professionid) {
        this.professionid = professionid;
    }
}
