/*
 * Serializable row model for one team that can be chosen for a payment, read and written through
 * plain accessors. The selection flag has a setter but no getter.
 */
package com.bridador.jch.entity;

import java.io.Serializable;

/**
 * 可分配付款的班组；price 为输入的分配金额，check 为是否选中
 */
public class SelectTeamEntity implements Serializable {

    /**
     * Numeric group id, unlike the text ids used by most of the other entities here.
     */
    private int groupId;
    private String groupName;
    private String groupType;
    /**
     * Stored exactly as the amount text was entered; this class does no parsing or validation of
     * it.
     */
    private String price;
    private boolean check;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
