/*
 * Holds project detail values and implements Serializable directly, so instances can be written
 * with Java serialization. It carries the same kind of data as ProjectDetail, but types bailprice
 * as a double and isRealname as an int, and has no avatar path. Converting between the two classes
 * therefore means parsing or formatting those fields. Every accessor passes its value through
 * unchanged.
 */
package com.bridador.jch.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also serializes the professions list, so that list and each Professions
 * element in it must be serializable, or writing fails with NotSerializableException.
 */
public class ProjectDetailDto implements Serializable {
    private double area;
    /**
     * bailprice is a double, so a sum such as 0.1 + 0.2 is stored as 0.30000000000000004 and needs
     * formatting before display.
     */
    private double bailprice;
    private String company;
    private String endtime;
    private boolean enrolled;
    private int isRealname;
    private int opinion;
    private String projectName;
    private String starttime;
    private String userid;
    private String workplace;
    private String userNickname;
    /**
     * Package-private field, so classes in com.bridador.jch.entity can read or replace it without
     * going through the accessors.
     */
    List<com.bridador.jch.entity.Professions> professions;

    public double getArea() {
        return area;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public void setArea(double area) {
        this.area = area;
    }

    public double getBailprice() {
        return bailprice;
    }

    public void setBailprice(double bailprice) {
        this.bailprice = bailprice;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public boolean isEnrolled() {
        return enrolled;
    }

    public void setEnrolled(boolean enrolled) {
        this.enrolled = enrolled;
    }

    public int getIsRealname() {
        return isRealname;
    }

    public void setIsRealname(int isRealname) {
        this.isRealname = isRealname;
    }

    public int getOpinion() {
        return opinion;
    }

    public void setOpinion(int opinion) {
        this.opinion = opinion;
    }

    public List<com.bridador.jch.entity.Professions> getProfessions() {
        return professions;
    }

    public void setProfessions(List<com.bridador.jch.entity.Professions> professions) {
        this.professions = professions;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getWorkplace() {
        return workplace;
    }

    public void setWorkplace(String workplace) {
        this.workplace = workplace;
    }
}
