/*
 * Bundles everything the profile page shows in one response object; the getters return the stored
 * lists themselves, so changing a returned list changes this object.
 */
package com.bridador.jch.entity;

import java.util.List;

/**
 * 个人资料页的数据：用户信息、主副身份、标签统计、工作档案和发布/接包档案
 */
public class PerfectInformEntity extends BaseEntity {

    private UserInfo userinfo;
    /**
     * Each entry also carries a name and a tick flag from MasterStatusEntity, not just an id.
     */
    private List<MasterStatusEntity> masterlist; // 主身份 id
    private List<SlaverStatusEntity> slavelist; // 副身份 id
    private List<Tags> tags; // 标签及被标记次数
    private List<Records> records; // 工作档案
    /**
     * Publishes and Receives both extend Enrolledproject, so the two archives share one row shape.
     */
    private List<Publishes> publishs; // 发布档案
    private List<Receives> receives; // 接包档案

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }

    public List<MasterStatusEntity> getMasterlist() {
        return masterlist;
    }

    public void setMasterlist(List<MasterStatusEntity> masterlist) {
        this.masterlist = masterlist;
    }

    public List<SlaverStatusEntity> getSlavelist() {
        return slavelist;
    }

    public void setSlavelist(List<SlaverStatusEntity> slavelist) {
        this.slavelist = slavelist;
    }

    public List<Tags> getTags() {
        return tags;
    }

    public void setTags(List<Tags> tags) {
        this.tags = tags;
    }

    public List<Records> getRecords() {
        return records;
    }

    public void setRecords(List<Records> records) {
        this.records = records;
    }

    public List<Publishes> getPublishs() {
        return publishs;
    }

    public void setPublishs(List<Publishes> publishs) {
        this.publishs = publishs;
    }

    public List<Receives> getReceives() {
        return receives;
    }

    public void setReceives(List<Receives> receives) {
        this.receives = receives;
    }
}
