/*
 * Describes a person who enrolled: level, work time, avatar and city ids, opinion score, phone
 * number, real-name status, user id and name, with plain accessors only.
 */
package com.bridador.jch.entity;

public class EnrollerInfo {
    /**
     * level : 4
     * worktime : 0
     * avatarid : 0
     * cityid : 110102
     * opinion : 5
     * phonenumber : 13800000001
     * realstatus : 3
     * userid : 3800000001
     * username : 李四
     */

    private String level;
    /**
     * worktime, avatarid and realstatus are ints that read 0 when unset, so an unset value looks
     * the same as a real 0.
     */
    private int worktime;
    private int avatarid;
    /**
     * cityid is a String here while ContractInfo keeps it as an int, so code comparing the two
     * must convert one side.
     */
    private String cityid;
    /**
     * opinion is a double, so fractional scores are kept; ContractInfo stores its opinion as an
     * int.
     */
    private double opinion;
    private String phonenumber;
    private int realstatus;
    private String userid;
    private String username;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getWorktime() {
        return worktime;
    }

    public void setWorktime(int worktime) {
        this.worktime = worktime;
    }

    public int getAvatarid() {
        return avatarid;
    }

    public void setAvatarid(int avatarid) {
        this.avatarid = avatarid;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public double getOpinion() {
        return opinion;
    }

    public void setOpinion(double opinion) {
        this.opinion = opinion;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public int getRealstatus() {
        return realstatus;
    }

    public void setRealstatus(int realstatus) {
        this.realstatus = realstatus;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
