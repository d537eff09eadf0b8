/*
 * Summarises a project the user has enrolled in: creation time, project type, profession id, name,
 * project id and enrollment count.
 */
package com.bridador.jch.entity;

public class Enrolledproject {
    /**
     * createtime is a string held as given, with no parsing.
     */
    private String createtime;
    /**
     * Type, profession id, project id and count are ints, so an unset value reads as 0 rather than
     * null.
     */
    private int projecttype;
    private int professionid;
    private String projectname;
    private int projectid;
    private int enrollnum;

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getProjecttype() {
        return projecttype;
    }

    public void setProjecttype(int projecttype) {
        this.projecttype = projecttype;
    }

    public String getProjectname() {
        return projectname;
    }

    public void setProjectname(String projectname) {
        this.projectname = projectname;
    }

    public int getProjectid() {
        return projectid;
    }

    public void setProjectid(int projectid) {
        this.projectid = projectid;
    }

    public int getProfessionid() {
        return professionid;
    }

    public void setProfessionid(int professionid) {
        this.professionid = professionid;
    }

    public int getEnrollnum() {
        return enrollnum;
    }

    public void setEnrollnum(int enrollnum) {
        this.enrollnum = enrollnum;
    }
}
