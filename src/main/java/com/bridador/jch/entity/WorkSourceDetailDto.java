/*
 * Project half of a work-source detail: name, company, time, city, area, type and publisher, set
 * through setters and read through getters.
 */
package com.bridador.jch.entity;

/**
 * 活源详情里的项目部分
 */
public class WorkSourceDetailDto {

    private String name;
    private String company;
    /**
     * Time is kept as a display string; nothing here parses or formats it.
     */
    private String time;
    /**
     * The city is held as given; unlike FtProject, this class does no CityMap lookup.
     */
    private String city;
    private String area;
    private int type; // 项目类型 4~7
    private String user; // 发布人 userid

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
