/*
 * Describes one banner; the copy constructor lets the carousel add duplicate pages at both ends
 * without sharing one object.
 */
package com.bridador.jch.entity;

/**
 * 广告、轮播图：图片地址、点开的网页地址和标题，needLogin 为真时未登录先去登录
 */
public class PagerImageBean {

	private String img;
	private String uri;
	private String title;
	private boolean needLogin;

	public PagerImageBean() {
	}

	/**
	 * 复制一份；轮播图在首尾各补一张时用，改副本不影响原对象
	 */
	public PagerImageBean(PagerImageBean other) {
		// other must not be null, since it is dereferenced at once; Strings are immutable, so
		// sharing them still keeps the copy independent.
		this.img = other.img;
		this.uri = other.uri;
		this.title = other.title;
		this.needLogin = other.needLogin;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getTitle() {
		return title;
	}

	public boolean isNeedLogin() {
		return needLogin;
	}
}
