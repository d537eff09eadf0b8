/*
 * A main identity with a local tick flag; projectflag has no setter and only arrives from the
 * response.
 */
package com.bridador.jch.entity;

/**
 * 主要身份（工种大类）；projectflag 为 1 的可用于发活筛选
 */
public class MasterStatusEntity extends IdAndNameEntity {

	private int projectflag;
	private boolean isCheck;

	public int getProjectflag() {
		return projectflag;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
