package com.bridador.jch.entity;

/**
 * 我发布的、还没有人报名的项目工种，与 Enrolledproject 同样的行（没有报名数）
 */
public class Unenrollproject {

    private int projectid;
    private String projectname;
    private int projecttype; // 项目类型 4~7
    private int professionid;
    private String createtime;

    public int getProjectid() {
        return projectid;
    }

    public void setProjectid(int projectid) {
        this.projectid = projectid;
    }

    public String getProjectname() {
        return projectname;
    }

    public void setProjectname(String projectname) {
        this.projectname = projectname;
    }

    public int getProjecttype() {
        return projecttype;
    }

    public void setProjecttype(int projecttype) {
        this.projecttype = projecttype;
    }

    public int getProfessionid() {
        return professionid;
    }

    public void setProfessionid(int professionid) {
        this.professionid = professionid;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
