/*
 * Shared id-and-name base for lookup data; protected fields let subclasses read them directly, and
 * every subclass inherits Serializable.
 */
package com.bridador.jch.entity;

import java.io.Serializable;

/**
 * 只有 id 和名称的基础数据（工种、身份、标签、阶段等）
 */
public class IdAndNameEntity implements Serializable {

	protected int id;
	protected String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
