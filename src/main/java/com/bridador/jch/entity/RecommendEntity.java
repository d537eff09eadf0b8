/*
 * A friend who can introduce the reader, from the recommend-list response; fields are display
 * values, with the city held as an id rather than a name.
 */
package com.bridador.jch.entity;

/**
 * 能帮忙引荐的好友（2.0/intelligenceInfo/getRecommendList 的 data 元素）
 */
public class RecommendEntity {

    private String username;
    private String realstatus; // "1" 为已实名
    private String avatarid;
    private String level;
    private String opinion; // 好评率
    /**
     * City id as an int; the city name must be looked up separately.
     */
    private int cityid;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Compare with "1".equals(...) since this is a String; a null value then simply reads as not
     * verified.
     */
    public String getRealstatus() {
        return realstatus;
    }

    public void setRealstatus(String realstatus) {
        this.realstatus = realstatus;
    }

    public String getAvatarid() {
        return avatarid;
    }

    public void setAvatarid(String avatarid) {
        this.avatarid = avatarid;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public int getCityid() {
        return cityid;
    }

    public void setCityid(int cityid) {
        this.cityid = cityid;
    }
}
