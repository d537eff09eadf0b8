/*
 * Pairs a growth value, kept as a String, with a list of findWorkerRankBeanInfo entries. Both are
 * stored and returned as given and are null until set.
 */
package com.bridador.jch.entity;

import java.util.List;

/**
 * @Description: 工种排名
 */
public class findWorkerRankBean {
    private String growth;//成长值
    private List<findWorkerRankBeanInfo> info;

    public String getGrowth() {
        return growth;
    }

    public void setGrowth(String growth) {
        this.growth = growth;
    }

    public List<findWorkerRankBeanInfo> getInfo() {
        return info;
    }

    public void setInfo(List<findWorkerRankBeanInfo> info) {
        this.info = info;
    }
}
