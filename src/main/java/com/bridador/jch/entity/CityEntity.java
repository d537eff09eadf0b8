/*
 * Filter city, with a code and an optional name that stays null when the source gives no name.
 */
package com.bridador.jch.entity;

/**
 * 筛选用的城市：城市编号（行政区划代码），劳务城市接口另带城市名
 */
public class CityEntity {

	private String cityid;
	private String cityName;

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
