/*
 * Holds one talent dynamic, filled through setters and read through getters, with the item, user
 * and city ids all kept as text. getCityName is the only method that does any work: it resolves
 * the city id through the application-wide CityMap. Comments and likes are kept as lists of their
 * own entity types, and the separate liked flag records only the current user's state.
 */
package com.bridador.jch.entity;

import com.bridador.jch.app.MyApplication;

import java.util.List;

/**
 * 一条匠人动态，带评论、点赞和当前用户是否已点赞
 */
public class TalentDynamicInfo {

    private String id;
    private String userid;
    private String username;
    private boolean realed; // 是否实名
    private String level;
    private String opinion;
    private String cityid;
    private String createtime; // 显示用的时间文本
    private String content;
    private String avatar; // 头像图片 id
    private int liked; // 当前用户是否已点赞 0/1
    private List<String> images; // 图片 id
    /**
     * Comments on this dynamic; the field is null until setComments is called, and the getter
     * returns the stored reference.
     */
    private List<Comments> comments;
    /**
     * Users who liked this dynamic; setLiked does not touch this list, so the list and the flag
     * agree only if whoever sets them keeps them in step.
     */
    private List<Likes> likes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isRealed() {
        return realed;
    }

    public void setRealed(boolean realed) {
        this.realed = realed;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<Comments> getComments() {
        return comments;
    }

    public void setComments(List<Comments> comments) {
        this.comments = comments;
    }

    public List<Likes> getLikes() {
        return likes;
    }

    public void setLikes(List<Likes> likes) {
        this.likes = likes;
    }

    /**
     * 按 cityid 从 CityMap 取城市名，查不到时返回 ""
     */
    public String getCityName() {
        // The shared map is read on every call, so a city name added to CityMap later is picked up
        // without changing this object.
        String name = MyApplication.CityMap.get(cityid);
        return name == null ? "" : name;
    }
}
