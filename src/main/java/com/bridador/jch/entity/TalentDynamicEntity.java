/*
 * Extends BaseEntity with a single list of talent dynamics, and that list stays null until setInfo
 * runs.
 */
package com.bridador.jch.entity;

import java.util.List;

/**
 * 匠人动态列表（2.0/dynamic/history/talent 的 data）
 */
public class TalentDynamicEntity extends BaseEntity {

    private List<TalentDynamicInfo> info;

    public List<TalentDynamicInfo> getInfo() {
        return info;
    }

    public void setInfo(List<TalentDynamicInfo> info) {
        this.info = info;
    }
}
