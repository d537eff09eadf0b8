/*
 * Serializable common data for a project in the work-source list, set and read through accessors.
 * getCityName resolves the stored city code through the shared CityMap.
 */
package com.bridador.jch.entity.worksouce.source;

import com.bridador.jch.app.MyApplication;

import java.io.Serializable;

/**
 * 活源列表里的项目公共数据：项目 id、名称、城市编号、起止时间、发布时间、
 * 类型（4 队伍，5 班组，6 工人，7 管理人员）、接收范围（1 所有人，2 只给我的熟人圈）
 */
public class FtProject implements Serializable {

	private int id;
	private String name;
	private String city;
	private String starttime;
	private String endtime;
	private String createtime;
	private int type;
	/**
	 * The receive scope is kept as text ("1" or "2"), while the project type is an int.
	 */
	private String receive;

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

	/**
	 * 城市编号对应的城市名，地区表里没有时返回空串
	 */
	public String getCityName() {
		// A null code skips the map lookup entirely and then takes the same empty-string path as a
		// code the map does not contain.
		String name = city == null ? null : MyApplication.CityMap.get(city);
		return name == null ? "" : name;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getReceive() {
		return receive;
	}

	public void setReceive(String receive) {
		this.receive = receive;
	}
}
