/*
 * Extends a circle with a tick flag that stays out of serialization because it is transient.
 */
package com.bridador.jch.entity;

/**
 * 发布活源时可选的熟人圈，fig 记录界面上是否勾选（本地状态，不来自服务器）
 */
public class Groups extends GroupsByInfo {

	private transient boolean fig;

	public void setFig(boolean fig) {
		this.fig = fig;
	}
}
