/*
 * One friend group with its id, name and head count, all stored as strings, plus the list of
 * friends in that group.
 */
package com.bridador.jch.entity;

import java.util.List;

/**
 * 好友分组：组 id、名称、人数和组内好友
 */
public class TeamInfo {

    private String groupid;
    private String name; // "我的好友" 为默认分组
    /**
     * The count arrives as text and is not derived from data, so it can differ from data.size().
     */
    private String count; // 组内人数
    private List<FriendBean> data;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<FriendBean> getData() {
        return data;
    }

    public void setData(List<FriendBean> data) {
        this.data = data;
    }
}
