/*
 * Holds one project's detail on top of BaseEntity. This covers area, bail price, company, start
 * and end times, an enrollment flag, a real-name flag, opinion, a profession list, project name,
 * the poster's nickname and id, workplace and an avatar path. Accessors pass values through
 * unchanged except getAvatarUrl, which turns the stored path into a full address. Compared with
 * ProjectDetailDto, bailprice and isRealname are strings here, and only this class holds an
 * avatar.
 */
package com.bridador.jch.entity;

import com.bridador.jch.utils.Constants;

import java.util.List;

public class ProjectDetail extends BaseEntity {
    private double area;
    private String avatarUrl;
    private String bailprice;
    private String company;
    private String endtime;
    /**
     * Primitive boolean, so it reads false until setEnrolled(true) is called.
     */
    private boolean enrolled;
    private String isRealname;
    /**
     * opinion is an int that reads 0 when unset.
     */
    private int opinion;
    private List<Professions> professions;
    private String projectName;
    private String starttime;
    private String userNickname;
    private String userid;
    private String workplace;

    public String getWorkplace() {
        return workplace;
    }

    public void setWorkplace(String workplace) {
        this.workplace = workplace;
    }

    public double getArea() {
        return area;
    }

    public void setArea(double area) {
        this.area = area;
    }

    public String getAvatarUrl() {
        // Returns an empty string when the inherited isEmptyOrNullOrStringNull check holds.
        // Otherwise it returns Constants.SERVICE_URL followed by the stored path, so "a.png"
        // becomes SERVICE_URL + "a.png".
        return isEmptyOrNullOrStringNull(avatarUrl) ? "" : Constants.SERVICE_URL + avatarUrl;
    }

    /**
     * Takes the raw path; passing getAvatarUrl's output back in here would add the prefix twice.
     */
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getBailprice() {
        return bailprice;
    }

    public void setBailprice(String bailprice) {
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

    public String getIsRealname() {
        return isRealname;
    }

    public void setIsRealname(String isRealname) {
        this.isRealname = isRealname;
    }

    public int getOpinion() {
        return opinion;
    }

    public void setOpinion(int opinion) {
        this.opinion = opinion;
    }

    public List<Professions> getProfessions() {
        return professions;
    }

    public void setProfessions(List<Professions> professions) {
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

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
