/*
 * Mutable data holder for one user's profile: avatar, city, verification flags and ID number,
 * level, phone, token, id, nickname and working time, each read and written through its own getter
 * and setter. The class adds no logic, validation or defaults, so every int field starts at 0 and
 * every String field at null until a setter runs.
 */
package com.bridador.jch.entity;

/**
 * 用户信息
 *
 */
public class ProjectUser {

    private int avatarid;    //用户头像id
    private String cityid;
    private int idcard;    //是否认证
    private String idcardnum;    //身份证号
    private String level;
    private int opinion;
    /**
     * phonenumber is kept as a String, so leading zeros and separators survive as given.
     */
    private String phonenumber;
    /**
     * realstatus is held apart from idcard; nothing here keeps the two flags consistent, so
     * callers must set both.
     */
    private int realstatus;
    private String tokenId;
    private String userid;
    private String username;    //昵称
    /**
     * worktime is a plain int, and this class fixes no unit for it.
     */
    private int worktime;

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

    public int getIdcard() {
        return idcard;
    }

    public void setIdcard(int idcard) {
        this.idcard = idcard;
    }

    public String getIdcardnum() {
        return idcardnum;
    }

    public void setIdcardnum(String idcardnum) {
        this.idcardnum = idcardnum;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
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

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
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

    public int getWorktime() {
        return worktime;
    }

    public void setWorktime(int worktime) {
        this.worktime = worktime;
    }
}
