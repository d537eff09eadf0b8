/*
 * One row of the intelligence list; MypublishInformationInfo reuses it unchanged for the user's
 * own posts. id and stage are ints but profession is numeric text, so a trade lookup keyed by int
 * needs Integer.parseInt first, for example "12" gives 12, and text that is not a number throws
 * NumberFormatException.
 */
package com.bridador.jch.entity;

/**
 * 情报列表的一项：情报 id、项目名、工期、所需工种 id、浏览人数、施工阶段 id、刷新时间、地址
 */
public class InformationInfo {

	private int id;
	private String name;
	private String starttime;
	private String endtime;
	/** 所需工种 id（数字文本） */
	private String profession;
	/**
	 * How many people have viewed this intelligence.
	 */
	private int browsenum;
	private int stage;
	/**
	 * Last refresh time, kept as the server's text.
	 */
	private String refreshtime;
	private String address;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public int getBrowsenum() {
		return browsenum;
	}

	public void setBrowsenum(int browsenum) {
		this.browsenum = browsenum;
	}

	public int getStage() {
		return stage;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public String getRefreshtime() {
		return refreshtime;
	}

	public void setRefreshtime(String refreshtime) {
		this.refreshtime = refreshtime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
