package com.bridador.jch.entity;

/**
 * 个人资料里的发布档案（PerfectInformEntity.publishs 的元素）：发过的一个项目工种，与 Enrolledproject 同样的行
 */
public class Publishes {

    private String projectname;
    private int projecttype; // 项目类型 4~7
    private int professionid;
    private String createtime;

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
