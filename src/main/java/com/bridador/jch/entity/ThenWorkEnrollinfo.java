/*
 * Getter and setter holder for one enrollment row: the profession id, enrollment count and minimum
 * price are strings, and only the pricing type is an int.
 */
package com.bridador.jch.entity;

/**
 * 我在一个项目里的一条报名
 */
public class ThenWorkEnrollinfo {

    private String professionid;
    private String enrollnum;
    private int type; // 1 包活，其他为工日
    /**
     * Kept as text; this class does no parsing or rounding of it.
     */
    private String minprice;

    public String getProfessionid() {
        return professionid;
    }

    public void setProfessionid(String professionid) {
        this.professionid = professionid;
    }

    public String getEnrollnum() {
        return enrollnum;
    }

    public void setEnrollnum(String enrollnum) {
        this.enrollnum = enrollnum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMinprice() {
        return minprice;
    }

    public void setMinprice(String minprice) {
        this.minprice = minprice;
    }
}
