/*
 * Holds the full intelligence detail a reader sees, including whether they collected it and who
 * can introduce them to the publisher. Ids arrive in mixed types: stage is an int while profession
 * and category are Strings, so code that matches them against int lookup ids must parse the text
 * first, for example "3" becomes 3.
 */
package com.bridador.jch.entity;

import java.util.List;

/**
 * 情报详情（读者看）：项目、工期、面积、施工阶段、所需工种、工程类别、施工地址与时间、总包单位、简介、图片，我是否已收藏（0 否，1 是）、发布人、感兴趣的人和能帮我引荐的好友
 */
public class InformationDetailsEntity {

	private String name;
	/**
	 * Project period start; stime and etime below carry a separate pair of times, which in
	 * Intelligence are the required trade's own window.
	 */
	private String starttime;
	private String endtime;
	/** 面积（平米） */
	private String area;
	/** 施工阶段 id */
	private int stage;
	/** 所需工种 id */
	private String profession;
	/** 工程类别 id */
	private String category;
	private String addr;
	private String stime;
	private String etime;
	/** 总包单位 */
	private String unit;
	private String descriptiontext;
	/** 图片 id */
	private List<String> imgs;
	/**
	 * Read together with collectionid, which only has meaning once this is 1.
	 */
	private int collected;
	/** 读者收藏这条情报的收藏记录 id（未收藏时为 0） */
	private int collectionid;
	/** 发布人 */
	private String userid;
	/**
	 * Users who showed interest in this intelligence, each with its own friend and real-name
	 * flags.
	 */
	private List<Interests> interests;
	/**
	 * Friends of the reader who can introduce them to the publisher named by userid; each entry
	 * holds only an id and a nickname.
	 */
	private List<Recommendlist> recommendlist;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public int getStage() {
		return stage;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getStime() {
		return stime;
	}

	public void setStime(String stime) {
		this.stime = stime;
	}

	public String getEtime() {
		return etime;
	}

	public void setEtime(String etime) {
		this.etime = etime;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getDescriptiontext() {
		return descriptiontext;
	}

	public void setDescriptiontext(String descriptiontext) {
		this.descriptiontext = descriptiontext;
	}

	public List<String> getImgs() {
		return imgs;
	}

	public void setImgs(List<String> imgs) {
		this.imgs = imgs;
	}

	public int getCollected() {
		return collected;
	}

	public void setCollected(int collected) {
		this.collected = collected;
	}

	public int getCollectionid() {
		return collectionid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public List<Interests> getInterests() {
		return interests;
	}

	public void setInterests(List<Interests> interests) {
		this.interests = interests;
	}

	public List<Recommendlist> getRecommendlist() {
		return recommendlist;
	}

	public void setRecommendlist(List<Recommendlist> recommendlist) {
		this.recommendlist = recommendlist;
	}
}
