/*
 * Serves both phone-number search results and pending friend requests; applyid and content belong
 * to the request case, while status tells which state a row is in.
 */
package com.bridador.jch.entity;

/**
 * 按手机号搜到的人（以及待确认的好友申请）
 */
public class RelationBean {

    private String id; // 对方 userid
    private String applyid; // 申请 id
    /**
     * User type as text; this class defines no values for it.
     */
    private String usertype;
    /**
     * Picture link as sent by the server.
     */
    private String picurl;
    private String nickname;
    private String worktime;
    private String profession;
    private String comment; // 好评率
    /**
     * Codes are text, so test them with equals, for example "3".equals(status) for someone who can
     * be added; == on Strings compares references.
     */
    private String status; // 1 同意 2 已添加 3 加好友 4 自己
    private String content; // 申请附言

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApplyid() {
        return applyid;
    }

    public void setApplyid(String applyid) {
        this.applyid = applyid;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getWorktime() {
        return worktime;
    }

    public void setWorktime(String worktime) {
        this.worktime = worktime;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
