/*
 * Mutable contact row for the address book list.
 */
package com.bridador.jch.entity;

/**
 * 通讯录联系人：用户 id、名字、头像图片 id、手机号、名字拼音首字母（分组排序用），
 * status："1" 可加好友，"2" 未注册可邀请，"3" 已添加，"4" 自己
 */
public class ContactBean {

	private String id;
	private String name;
	private String headPicUrl;
	private String number;
	/**
	 * Used as the group key when sorting the list.
	 */
	private String pinYinHeadChar;
	/**
	 * A String code, so compare it with equals("1") and so on, not as a number.
	 */
	private String status;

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

	public String getHeadPicUrl() {
		return headPicUrl;
	}

	public void setHeadPicUrl(String headPicUrl) {
		this.headPicUrl = headPicUrl;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getPinYinHeadChar() {
		return pinYinHeadChar;
	}

	public void setPinYinHeadChar(String pinYinHeadChar) {
		this.pinYinHeadChar = pinYinHeadChar;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
