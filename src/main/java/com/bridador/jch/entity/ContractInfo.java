/*
 * Describes one contract party: level, avatar and city ids, opinion score, phone number, real-name
 * status, user id and name, each with a plain getter and setter.
 */
package com.bridador.jch.entity;

import java.io.Serializable;

/**
 * Implementing Serializable lets ContractList, which is Serializable and holds a ContractInfo
 * field, be written with Java serialization; otherwise writing it would throw
 * NotSerializableException.
 */
public class ContractInfo implements Serializable {
    private String level;
    private int avatarid;
    /**
     * cityid is an int here, while EnrollerInfo keeps the same kind of value as a String.
     */
    private int cityid;
    private int opinion;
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

    public int getAvatarid() {
        return avatarid;
    }

    public void setAvatarid(int avatarid) {
        this.avatarid = avatarid;
    }

    public int getCityid() {
        return cityid;
    }

    public void setCityid(int cityid) {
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
