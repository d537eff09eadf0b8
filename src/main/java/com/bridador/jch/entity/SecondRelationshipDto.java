/*
 * Holds one second-level person's avatar id, city, opinion, phone, real-name status, user id and
 * nickname, with a plain getter and setter for each on top of BaseEntity.
 */
package com.bridador.jch.entity;

/**
 * 二级人员信息
 *
 */
public class SecondRelationshipDto extends BaseEntity {
    private int avatarid;    //用户头像id
    private String cityid;
    private int opinion;
    private String phonenumber;
    private int realstatus;
    /**
     * userid and username start as empty strings rather than null, so display code can read them
     * before any setter runs; cityid and phonenumber start null and the ints start at 0.
     */
    private String userid = "";
    private String username = "";

    /**
     * The explicit no-argument constructor leaves every field at its initializer value.
     */
    public SecondRelationshipDto() {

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

    public int getOpinion() {
        return opinion;
    }

    public void setOpinion(int opinion) {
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
