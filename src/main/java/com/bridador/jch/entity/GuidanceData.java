/*
 * Holds one guide-page picture; with no setter, picurl is only filled by direct field population.
 */
package com.bridador.jch.entity;

/**
 * 引导页的一张图片
 */
public class GuidanceData {

	private String picurl;

	public String getPicurl() {
		return picurl;
	}
}
