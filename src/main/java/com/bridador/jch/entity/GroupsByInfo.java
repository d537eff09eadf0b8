/*
 * Holds a circle's String id and name; Groups builds on it to add selection state.
 */
package com.bridador.jch.entity;

/**
 * 用户的一个熟人圈（好友分组）：分组 id 和名称
 */
public class GroupsByInfo {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
