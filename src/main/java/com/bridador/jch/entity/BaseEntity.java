/*
 * Common fields shared by result entities, with setters for all of them but a getter only for
 * enrolldata. It also has one helper that subclasses use to treat server placeholders as empty.
 */
package com.bridador.jch.entity;

/**
 * NetWorkManager 转换出的结果实体的公共部分：状态、提示、调用方标记、服务器时间
 */
public class BaseEntity {

	private int status;
	private String message;
	/**
	 * The caller's own marker, copied back onto the result so the caller can tell requests apart.
	 */
	private int tag;
	private String serverTime;
	private int enrolldata;

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}

	public void setEnrolldata(int enrolldata) {
		this.enrolldata = enrolldata;
	}

	public int getEnrolldata() {
		return enrolldata;
	}

	/**
	 * null、"" 和字符串 "null" 都算空（服务器常把空值写成 "null"）
	 */
	protected boolean isEmptyOrNullOrStringNull(String str) {
		// Example: null, "" and "null" all return true, while " " (a space) returns false.
		return str == null || "".equals(str) || "null".equals(str);
	}
}
