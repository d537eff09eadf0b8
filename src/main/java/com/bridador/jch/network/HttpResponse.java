/*
 * Holds the status, message and server time that every reply shares; subclasses add their own data
 * field, and all values are read and written through plain getters and setters.
 */
package com.bridador.jch.network;

/**
 * 所有响应的公共部分：{status, message, serverTime, data}，data 由子类声明
 */
public class HttpResponse {

	private int status;
	private String message;
	private String serverTime;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getServerTime() {
		return serverTime;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}
}
