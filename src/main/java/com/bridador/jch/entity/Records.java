/*
 * One work-archive entry on the profile page; every value, including the id and the dates, is kept
 * as text.
 */
package com.bridador.jch.entity;

/**
 * 一条工作档案
 */
public class Records {

    private String recordid;
    private String projectname;
    /**
     * Start and end of the work, as text in whatever format the server sends.
     */
    private String starttime;
    private String endtime;
    private String comment; // 工作内容

    public String getRecordid() {
        return recordid;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }

    public String getProjectname() {
        return projectname;
    }

    public void setProjectname(String projectname) {
        this.projectname = projectname;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
