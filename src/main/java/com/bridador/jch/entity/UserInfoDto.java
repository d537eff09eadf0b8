/*
 * Publisher details for a work source, with the avatar and real-name status coded as ints next to
 * a text id, name and rating.
 */
package com.bridador.jch.entity;

/**
 * 活源详情里的发布人
 */
public class UserInfoDto {

    /**
     * The user id is kept as text, unlike the int avatar id.
     */
    private String userid;
    private int avatarid; // 0 表示没有头像
    private String username;
    private int realstatus; // 1 为已实名
    private String opinion; // 好评率

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Returns the raw id, including 0 when there is no avatar; no default image id is substituted
     * here.
     */
    public int getAvatarid() {
        return avatarid;
    }

    public void setAvatarid(int avatarid) {
        this.avatarid = avatarid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getRealstatus() {
        return realstatus;
    }

    public void setRealstatus(int realstatus) {
        this.realstatus = realstatus;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }
}
