/*
 * Holds one tag's numeric id and its tagnum text on top of BaseEntity.
 */
package com.bridador.jch.entity;

/**
 * 用户信息中的标签
 *
 */
public class Tags extends BaseEntity {

    private int tagid; //标签id
    /**
     * tagnum is held as a String; callers must parse it before doing arithmetic on it.
     */
    private String tagnum;

    public int getTagid() {
        return tagid;
    }

    public void setTagid(int tagid) {
        this.tagid = tagid;
    }

    public String getTagnum() {
        return tagnum;
    }

    public void setTagnum(String tagnum) {
        this.tagnum = tagnum;
    }



}
