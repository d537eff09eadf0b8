/*
 * Redeclares the enrolldata flag and overrides the inherited accessors so they read and write this
 * class's own field, which starts at 0 (hidden).
 */
package com.bridador.jch.entity.livesource;

import com.bridador.jch.entity.BaseEntity;

import java.io.Serializable;

/**
 * 约工时候的英雄榜
 */
public class SendEntity extends BaseEntity implements Serializable {

	private int enrolldata = 0;// 是否显示英雄榜 0不显示 1显示

	@Override
	public int getEnrolldata() {
		return enrolldata;
	}

	@Override
	public void setEnrolldata(int enrolldata) {
		this.enrolldata = enrolldata;
	}
}
