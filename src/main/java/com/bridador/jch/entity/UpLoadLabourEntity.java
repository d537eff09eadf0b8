/*
 * Holds one labour team's upload form as plain properties: team, captain, enterprise, address,
 * scale, category, free-time window, contacts, detail text, icon, city, user id and the work type
 * list. Each field is filled through its setter and read back through its getter, with no checks
 * between the two. toString joins most of the fields into one query-like text.
 */
package com.bridador.jch.entity;

public class UpLoadLabourEntity {
	private String labourTeamId;
	public String getLabourTeamId() {
		return labourTeamId;
	}

	public void setLabourTeamId(String labourTeamId) {
		this.labourTeamId = labourTeamId;
	}

	/**
	 * workTypeList is a single String rather than a list, and nothing here parses or checks its
	 * format.
	 */
	private String workTypeList;
	private String userId;

	public String getWorkTypeList() {
		return workTypeList;
	}

	public String getUserId() {
		return userId;
	}

	public String getLabourTeamName() {
		return labourTeamName;
	}

	public String getCaptainName() {
		return captainName;
	}

	public String getLabourEnterpriseName() {
		return labourEnterpriseName;
	}

	public String getLabourAddress() {
		return labourAddress;
	}

	/**
	 * labourScale is a primitive int, so a form that never sets it reads as 0 rather than null.
	 */
	public int getLabourScale() {
		return labourScale;
	}

	public String getLabourCategoryId() {
		return labourCategoryId;
	}

	public String getFreeTimeStart() {
		return freeTimeStart;
	}

	public String getFreeTimeEnd() {
		return freeTimeEnd;
	}

	public String getContacts() {
		return contacts;
	}

	public String getContactsPhone() {
		return contactsPhone;
	}

	public String getLabourDetail() {
		return labourDetail;
	}

	public String getIcon() {
		return icon;
	}

	private String labourTeamName;
	private String captainName;
	private String labourEnterpriseName;
	private String labourAddress;
	private int labourScale;
	private String labourCategoryId;
	private String freeTimeStart;
	private String freeTimeEnd;
	private String contacts;
	private String contactsPhone;
	private String labourDetail;
	private String icon;
	private String labourCity;

	/**
	 * The labourCity accessors are named getmLabourCity and setmLabourCity, so callers must use
	 * these exact names. There is no getLabourCity.
	 */
	public String getmLabourCity() {
		return labourCity;
	}

	public void setmLabourCity(String labourCity) {
		this.labourCity = labourCity;
	}

	public void setWorkTypeList(String workTypeList) {
		this.workTypeList = workTypeList;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setLabourTeamName(String labourTeamName) {
		this.labourTeamName = labourTeamName;
	}

	public void setCaptainName(String captainName) {
		this.captainName = captainName;
	}

	public void setLabourEnterpriseName(String labourEnterpriseName) {
		this.labourEnterpriseName = labourEnterpriseName;
	}

	public void setLabourAddress(String labourAddress) {
		this.labourAddress = labourAddress;
	}

	public void setLabourScale(int labourScale) {
		this.labourScale = labourScale;
	}

	public void setLabourCategoryId(String labourCategoryId) {
		this.labourCategoryId = labourCategoryId;
	}

	public void setFreeTimeStart(String freeTimeStart) {
		this.freeTimeStart = freeTimeStart;
	}

	public void setFreeTimeEnd(String freeTimeEnd) {
		this.freeTimeEnd = freeTimeEnd;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public void setContactsPhone(String contactsPhone) {
		this.contactsPhone = contactsPhone;
	}

	/**
	 * setLabour_detail is the only writer of labourDetail, which is read back through
	 * getLabourDetail.
	 */
	public void setLabour_detail(String labour_detail) {
		this.labourDetail = labour_detail;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * Builds "?labourDetail = ...&contactsPhone = ..." with a space on each side of every "=". It
	 * covers fourteen fields but not labourTeamId or labourCity. A field that was never set prints
	 * as "null", and an unset labourScale prints as "&labourScale = 0".
	 */
	@Override
	public String toString() {
		return "?labourDetail = " + this.labourDetail + "&contactsPhone = "
				+ this.contactsPhone + "&contacts = " + this.contacts
				+ "&freeTimeEnd = " + freeTimeEnd + "&freeTimeStart = "
				+ this.freeTimeStart + "&labourCategoryId = "
				+ this.labourCategoryId + "&labourScale = " + this.labourScale
				+ "&icon = " + this.icon + "&userId = " + this.userId
				+ "&labourTeamName = " + this.labourTeamName
				+ "&captainName = " + this.captainName
				+ "&labourEnterpriseName = " + this.labourEnterpriseName
				+ "&labourAddress = " + this.labourAddress + "&workTypeList = "
				+ this.workTypeList
				;
	}
}
