/*
 * Read-only area record. Only id, name and pinyin have getters; pid and divisionType are stored
 * without accessors.
 */
package com.bridador.jch.entity;

/**
 * 地区（省、市）：行政区划代码、上级代码、名称、拼音（排序、检索用）、级别（1 省，2 市）
 */
public class AreaModel {

	private String id;
	private String pid;
	/**
	 * 1 means province, 2 means city.
	 */
	private int divisionType;
	private String divisionName;
	private String divisionJp;

	public String getId() {
		return id;
	}

	public String getDivisionName() {
		return divisionName;
	}

	public String getDivisionJp() {
		return divisionJp;
	}
}
