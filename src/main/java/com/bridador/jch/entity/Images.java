/*
 * Holds one picture id as text, Serializable so it can travel inside GetIntelligenceEntity.
 */
package com.bridador.jch.entity;

import java.io.Serializable;

/**
 * 情报的一张图片（图片 id，经 IMAGE_URL 显示）
 */
public class Images implements Serializable {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
