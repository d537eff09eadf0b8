/*
 * A tag from lookup data plus a local tick flag for the tagging screen; a new instance starts
 * unticked.
 */
package com.bridador.jch.entity;

/**
 * 标签
 */
public class LableEntity extends IdAndNameEntity {

	/** 贴标签界面上是否勾选（本地状态） */
	private boolean check;

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
