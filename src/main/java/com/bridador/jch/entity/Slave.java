/*
 * Holds one second-level user's numeric id and name on top of BaseEntity, through plain getter and
 * setter pairs.
 */
package com.bridador.jch.entity;

/**
 * 二级人员实体类，跟招工有关的
 *
 */
public class Slave extends BaseEntity {
    private int slaveid;// 二级用户的id，招工时用
    private String name;//二级用户的姓名

    public int getSlaveid() {
        return slaveid;
    }

    public void setSlaveid(int slaveid) {
        this.slaveid = slaveid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
