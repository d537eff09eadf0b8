/*
 * Holds every field of one intelligence so an edit form can be refilled. It is Serializable and
 * every field is a String or an int, so the whole object can ride in an Intent between publishing
 * steps through GetIntelligenceEntity. Unlike the reader-side InformationDetailsEntity, category,
 * stage and profession are ints here.
 */
package com.bridador.jch.entity;

import java.io.Serializable;

/**
 * 一条情报的全部内容（编辑时回填表单用）：项目、地区、分包方式和类别、工期、施工阶段、所需工种、各负责人手机号、项目简介
 */
public class Intelligence implements Serializable {

	/** 项目名称 */
	private String name;
	/** 总包单位 */
	private String unit;
	/** 地区（城市编号） */
	private String region;
	/**
	 * Detailed address; the city code is held separately in region.
	 */
	private String address;
	/** 面积 */
	private String area;
	/** 工程类别 id（专业分包取 specialty，劳务分包取 service） */
	private int category;
	/** 1 专业分包，2 劳务分包 */
	private int mode;
	/**
	 * Overall project start and end; stime and etime hold the required trade's own window, which
	 * need not match these.
	 */
	private String starttime;
	private String endtime;
	/** 施工阶段 id */
	private int stage;
	/** 所需工种 id */
	private int profession;
	/** 所需工种的开始时间 */
	private String stime;
	/** 所需工种的结束时间 */
	private String etime;
	/** 发包项目经理 */
	private String create;
	/** 承包项目经理 */
	private String contract;
	/** 技术负责人 */
	private String technology;
	/** 施工队长 */
	private String team;
	/** 质检员 */
	private String inspector;
	/** 施工员 */
	private String worker;
	/** 安全员 */
	private String safety_officer;
	/** 项目简介 */
	private String descriptionText;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	/**
	 * Returns 1 or 2 and decides which list category is read from, for example mode 2 with
	 * category 5 means entry 5 of the service list rather than the specialty list.
	 */
	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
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

	public int getStage() {
		return stage;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public int getProfession() {
		return profession;
	}

	public void setProfession(int profession) {
		this.profession = profession;
	}

	public String getStime() {
		return stime;
	}

	public void setStime(String stime) {
		this.stime = stime;
	}

	public String getEtime() {
		return etime;
	}

	public void setEtime(String etime) {
		this.etime = etime;
	}

	/**
	 * The fields from create through safety_officer each hold a phone number as text, so the
	 * digits are kept exactly as entered.
	 */
	public String getCreate() {
		return create;
	}

	public void setCreate(String create) {
		this.create = create;
	}

	public String getContract() {
		return contract;
	}

	public void setContract(String contract) {
		this.contract = contract;
	}

	public String getTechnology() {
		return technology;
	}

	public void setTechnology(String technology) {
		this.technology = technology;
	}

	public String getTeam() {
		return team;
	}

	public void setTeam(String team) {
		this.team = team;
	}

	public String getInspector() {
		return inspector;
	}

	public void setInspector(String inspector) {
		this.inspector = inspector;
	}

	public String getWorker() {
		return worker;
	}

	public void setWorker(String worker) {
		this.worker = worker;
	}

	public String getSafety_officer() {
		return safety_officer;
	}

	public void setSafety_officer(String safety_officer) {
		this.safety_officer = safety_officer;
	}

	/**
	 * Spelled descriptionText here but descriptiontext in InformationDetailsEntity; the two are
	 * distinct field names.
	 */
	public String getDescriptionText() {
		return descriptionText;
	}

	public void setDescriptionText(String descriptionText) {
		this.descriptionText = descriptionText;
	}
}
