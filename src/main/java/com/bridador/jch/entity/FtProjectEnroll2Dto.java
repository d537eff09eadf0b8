/*
 * Holds one enrollment record for a project: the enrolling user's ids, names, avatar, ratings and
 * verification statuses, the project and profession it targets, prices, counts, group numbers and
 * a profession list. Most members are plain getter and setter pairs that store and return values
 * as given; only the avatar getter derives a value, building a full URL from the stored path.
 */
package com.bridador.jch.entity;

import com.bridador.jch.utils.Constants;

import java.util.List;

public class FtProjectEnroll2Dto extends BaseEntity {
    private String commonfriends;

    private String createtime;

    private String goodpercent;

    private String group_num;
    private String group_num_last;

    private String id;

    private String loginname;

    private String nickname;

    private String picurl;

    /**
     * price and projectprice are separate doubles; nothing here relates them, so each must be set
     * on its own.
     */
    private double price;

    private String professionid;

    /**
     * professionlist stays null until set, so callers must check it before iterating.
     */
    private List<EnrollProfession> professionlist;

    private String professionname;

    private String projectid;

    private int projectnum;

    private double projectprice;

    /**
     * The three real*_status fields are ints that read 0 when unset, so unset cannot be told apart
     * from a value of 0.
     */
    private int realname_status;

    private int realskill_status;

    private int realspecial_status;

    private String userid;

    /**
     * usertype is an int here, while FriendBean keeps its user type as a String.
     */
    private int usertype;

    /**
     * worktime is a String here, unlike the int worktime in EnrollerInfo.
     */
    private String worktime;
    /**
     * enrollPeopleNum is kept apart from projectnum; neither is computed from professionlist or
     * any other field.
     */
    private int enrollPeopleNum;

    public int getEnrollPeopleNum() {
        return enrollPeopleNum;
    }

    public void setEnrollPeopleNum(int enrollPeopleNum) {
        this.enrollPeopleNum = enrollPeopleNum;
    }

    public String getPicurl() {
        // Returns an empty string when the inherited isEmptyOrNullOrStringNull check accepts
        // picurl; otherwise it prefixes Constants.SERVICE_URL, not the IMAGE_URL prefix FriendBean
        // uses. Because the setter stores the raw path, passing this getter's result back to
        // setPicurl would prefix it twice: "p.jpg" then reads as SERVICE_URL + SERVICE_URL +
        // "p.jpg".
        return isEmptyOrNullOrStringNull(picurl)?"":Constants.SERVICE_URL+picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getProfessionid() {
        return professionid;
    }

    public void setProfessionid(String professionid) {
        this.professionid = professionid;
    }

    public String getProfessionname() {
        return professionname;
    }

    public void setProfessionname(String professionname) {
        this.professionname = professionname;
    }

    public int getProjectnum() {
        return projectnum;
    }

    public void setProjectnum(int projectnum) {
        this.projectnum = projectnum;
    }

    public double getProjectprice() {
        return projectprice;
    }

    public void setProjectprice(double projectprice) {
        this.projectprice = projectprice;
    }

    public String getCommonfriends() {
        return commonfriends;
    }

    public void setCommonfriends(String commonfriends) {
        this.commonfriends = commonfriends;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getGoodpercent() {
        return goodpercent;
    }

    public void setGoodpercent(String goodpercent) {
        this.goodpercent = goodpercent;
    }

    public String getGroup_num() {
        return group_num;
    }

    public void setGroup_num(String group_num) {
        this.group_num = group_num;
    }

    public String getGroup_num_last() {
        return group_num_last;
    }

    public void setGroup_num_last(String group_num_last) {
        this.group_num_last = group_num_last;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoginname() {
        return loginname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public List<EnrollProfession> getProfessionlist() {
        return professionlist;
    }

    public void setProfessionlist(List<EnrollProfession> professionlist) {
        this.professionlist = professionlist;
    }

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    public int getRealname_status() {
        return realname_status;
    }

    public void setRealname_status(int realname_status) {
        this.realname_status = realname_status;
    }

    public int getRealskill_status() {
        return realskill_status;
    }

    public void setRealskill_status(int realskill_status) {
        this.realskill_status = realskill_status;
    }

    public int getRealspecial_status() {
        return realspecial_status;
    }

    public void setRealspecial_status(int realspecial_status) {
        this.realspecial_status = realspecial_status;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getUsertype() {
        return usertype;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    public String getWorktime() {
        return worktime;
    }

    public void setWorktime(String worktime) {
        this.worktime = worktime;
    }
}
