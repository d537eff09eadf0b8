/*
 * Project data from enrolment and contract responses; Serializable and made only of Strings and an
 * int, so it can go into an Intent for the contract detail page.
 */
package com.bridador.jch.entity;

import java.io.Serializable;

/**
 * 报名、合同接口里返回的项目信息；会放进 Intent 传给合同详情页
 */
public class Project implements Serializable {

    private String name;
    private String starttime;
    private String endtime;
    private String createtime;
    private String city; // 城市 id，用 CityMap 查名称
    private String area; // 面积（平米）
    private String company;
    private int type; // 项目类型 4 队伍 5 班组 6 工人 7 管理人员

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getCity() {
        return city;
    }

    /**
     * Takes the city id, not a name; a name stored here would fail the lookup for display.
     */
    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * Returns the project type code; only 4 to 7 are listed on the field, and other values have no
     * defined label here.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
