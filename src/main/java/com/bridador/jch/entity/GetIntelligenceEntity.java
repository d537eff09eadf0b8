/*
 * Carries an intelligence record and its pictures between publishing steps inside an Intent, which
 * works because this class, Intelligence and Images are all Serializable.
 */
package com.bridador.jch.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 按 id 取的情报（编辑用）：情报内容和它的图片；经 Intent 在发布的几步之间传递
 */
public class GetIntelligenceEntity implements Serializable {

	private Intelligence intelligence;
	/**
	 * The List instance itself must also be serializable for the Intent extra to survive.
	 */
	private List<Images> images;

	public Intelligence getIntelligence() {
		return intelligence;
	}

	public void setIntelligence(Intelligence intelligence) {
		this.intelligence = intelligence;
	}

	public List<Images> getImages() {
		return images;
	}

	public void setImages(List<Images> images) {
		this.images = images;
	}
}
