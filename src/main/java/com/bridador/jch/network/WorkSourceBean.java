/*
 * Describes one work listing as a Serializable bean extending BaseEntity, with project, company,
 * schedule, place and price fields, plus a list of Professions and an enrolled flag. Most
 * accessors read or write their field directly; getAvatarUrl alone transforms the stored value on
 * read.
 */
package com.bridador.jch.network;

import com.bridador.jch.entity.BaseEntity;
import com.bridador.jch.entity.Professions;
import com.bridador.jch.utils.Constants;

import java.io.Serializable;
import java.util.List;

public class WorkSourceBean extends BaseEntity implements
        Serializable {
    /**
     * String fields start as the empty string, so their getters return "" rather than null until a
     * setter stores something else, including null.
     */
    private String avatarUrl = "";
    private double area;
    private double bailprice;
    private String company = "";
    private String endtime = "";
    private int isRealname;
    private String opinion = "";
    private String projectName = "";
    private String starttime = "";
    private String workplace = "";
    /**
     * Unlike the String fields, this list has no initial value and stays null until setProfessions
     * is called; the setter keeps the caller's list reference.
     */
    private List<Professions> professions;
    private String userNickname = "";
    private String userid = "";
    private boolean enrolled;//true表示已经报名

    public boolean isEnrolled() {
        return enrolled;
    }

    public void setEnrolled(boolean enrolled) {
        this.enrolled = enrolled;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public List<Professions> getProfessions() {
        return professions;
    }

    public void setProfessions(List<Professions> professions) {
        this.professions = professions;
    }

    public String getAvatarUrl() {
        // When isEmptyOrNullOrStringNull reports the stored value as empty, the result is "";
        // otherwise Constants.SERVICE_URL is prepended, so a stored "img/a.png" comes back as
        // SERVICE_URL directly followed by "img/a.png", with no separator added.
        return isEmptyOrNullOrStringNull(avatarUrl)?"": Constants.SERVICE_URL + avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        // Stores the value as given; the SERVICE_URL prefix is applied only on read, so the field
        // keeps the relative form.
        this.avatarUrl = avatarUrl;
    }

    public double getArea() {
        return area;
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

    public int getIsRealname() {
        return isRealname;
    }

    public void setIsRealname(int isRealname) {
        this.isRealname = isRealname;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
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

    public String getWorkplace() {
        return workplace;
    }

    public void setWorkplace(String workplace) {
        this.workplace = workplace;
    }


}
