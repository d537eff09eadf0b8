/*
 * One user interested in an intelligence, shown in the detail page's interest list.
 */
package com.bridador.jch.entity;

/**
 * 对一条情报感兴趣的用户：用户 id、名字、实名状态（1 已实名）、等级、好评率、所在城市名、是否已是好友（0 否，1 是）
 */
public class Interests {

	private String id;
	private String name;
	/**
	 * Int 1 means real-name verified; RecommendEntity carries the same idea as the String "1", so
	 * the two are tested differently.
	 */
	private int realstatus;
	private String level;
	/**
	 * Rating kept as text, as the server sends it.
	 */
	private String commentrate;
	/**
	 * City name already resolved, unlike RecommendEntity's numeric cityid.
	 */
	private String cityName;
	private int isfriend;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRealstatus() {
		return realstatus;
	}

	public void setRealstatus(int realstatus) {
		this.realstatus = realstatus;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getCommentrate() {
		return commentrate;
	}

	public void setCommentrate(String commentrate) {
		this.commentrate = commentrate;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public int getIsfriend() {
		return isfriend;
	}

	public void setIsfriend(int isfriend) {
		this.isfriend = isfriend;
	}
}
