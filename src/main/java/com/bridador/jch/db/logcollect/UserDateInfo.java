/*
 * Record of one session's device, location and login data, with 24 public String fields. Every
 * field has a getter, but only userid, dates and loginid have setters. Any other field is set by
 * direct assignment to the public field.
 */
package com.bridador.jch.db.logcollect;

/**
 * 一次会话的设备与登录信息，存在 userdateinfo 表里，由 LogCollectService 上传
 */
public class UserDateInfo {

	/**
	 * Every value is a String, including numbers, coordinates and times, so it can be copied
	 * straight into the string request parameters.
	 */
	public String userid; // 用户id
	public String dates; // 登录时间
	public String appkey;
	public String platform;
	public String system; // 系统（1 安卓）
	public String language; // 语言
	public String deviceid; // 设备id
	public String sessionid; // 会话id
	public String resolution; // 设备分辨率（像素数）
	public String device; // 设备型号
	public String version; // 系统版本
	public String network; // 登录网络
	public String isjailbroken; // 是否越狱
	public String ip; // IP
	public String channel; // 渠道
	public String provinceid; // 省id
	public String cityid; // 市id
	public String latitude; // 纬度
	public String longitude; // 经度
	public String messageid; // 消息id
	public String subdeviceid; // 子设备id
	public String sdk_version; // SDK 版本号
	/**
	 * Identifies the session, so the logout time and logs can be tied to the same login.
	 */
	public String loginid; // 本次会话的 uuid
	public String logoutTime; // 退出时间

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getDates() {
		return dates;
	}

	public void setDates(String dates) {
		this.dates = dates;
	}

	public String getAppkey() {
		return appkey;
	}

	public String getPlatform() {
		return platform;
	}

	public String getSystem() {
		return system;
	}

	public String getLanguage() {
		return language;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public String getSessionid() {
		return sessionid;
	}

	public String getResolution() {
		return resolution;
	}

	public String getDevice() {
		return device;
	}

	public String getVersion() {
		return version;
	}

	public String getNetwork() {
		return network;
	}

	public String getIsjailbroken() {
		return isjailbroken;
	}

	public String getIp() {
		return ip;
	}

	public String getChannel() {
		return channel;
	}

	public String getProvinceid() {
		return provinceid;
	}

	public String getCityid() {
		return cityid;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getMessageid() {
		return messageid;
	}

	public String getSubdeviceid() {
		return subdeviceid;
	}

	public String getSdk_version() {
		return sdk_version;
	}

	public String getLoginid() {
		return loginid;
	}

	/**
	 * One of only three setters; the other fields have none.
	 */
	public void setLoginid(String loginid) {
		this.loginid = loginid;
	}

	public String getLogoutTime() {
		return logoutTime;
	}
}
