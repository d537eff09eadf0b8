/*
 * Serializable row for one open trade in a project: the trade id and head count are ints, and the
 * wage range is a pair of doubles.
 */
package com.bridador.jch.entity.worksouce.source;

import java.io.Serializable;

/**
 * 活源列表里项目空缺的一个工种：人数和工资范围；maxprice 为 0 表示包活
 */
public class ProjectProfessionsList implements Serializable {

    private int professionid;
    private int num;
    private double minprice;
    /**
     * For example, minprice 200 with maxprice 300 is a 200 to 300 range, while maxprice 0 marks
     * the lump-sum case.
     */
    private double maxprice;

    public int getProfessionid() {
        return professionid;
    }

    public void setProfessionid(int professionid) {
        this.professionid = professionid;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public double getMinprice() {
        return minprice;
    }

    public void setMinprice(double minprice) {
        this.minprice = minprice;
    }

    public double getMaxprice() {
        return maxprice;
    }

    public void setMaxprice(double maxprice) {
        this.maxprice = maxprice;
    }
}
