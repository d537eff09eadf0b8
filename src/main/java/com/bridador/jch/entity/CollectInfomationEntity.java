/*
 * Mutable record of one page-visit log row, with every value, times included, stored as a String.
 */
package com.bridador.jch.entity;

/**
 * 本地采集的一条页面访问日志（表 collectinformation）：事件、页面、起止时间、服务器时间、登录标识
 */
public class CollectInfomationEntity {

	private String event;
	/**
	 * The field and accessor names use this spelling, so callers must use getAcitivty and
	 * setAcitivty.
	 */
	private String acitivty;
	private String starttime;
	private String endtime;
	private String servertime;
	/**
	 * Ties the row to the session that UserDateInfo.loginid identifies.
	 */
	private String loginid;

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getAcitivty() {
		return acitivty;
	}

	public void setAcitivty(String acitivty) {
		this.acitivty = acitivty;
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

	public String getServertime() {
		return servertime;
	}

	public void setServertime(String servertime) {
		this.servertime = servertime;
	}

	public String getLoginid() {
		return loginid;
	}

	public void setLoginid(String loginid) {
		this.loginid = loginid;
	}
}
