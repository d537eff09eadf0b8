/*
 * Holds the details of one job listing for the find-work view: project identity, city, dates,
 * preformatted area and price text, the contractor's profile and ratings, enrollment counts,
 * contract data and the list of trades needed. Most accessors hand the stored value straight back.
 * The money and quantity getters (contract price, price date, workload, contract deposit, bail
 * price) instead return the stored string passed through Utils.getFloat, and the contractor
 * picture getter adds the service address. A getter's result is therefore not always what its
 * setter stored. Fields declared without an initializer stay null until they are set.
 */
package com.bridador.jch.entity.livesource;

import com.bridador.jch.entity.BaseEntity;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.Utils;

import java.io.Serializable;
import java.util.List;

/**
 * 找活详情
 */
public class Info extends BaseEntity implements Serializable {
	/**
	 * Fields with an initializer start as "" or a fixed number, so an unset listing reads as empty
	 * text rather than null.
	 */
	private String id = "";// 工程ID
	private String userid = "";// 承包商ID
	private String name = "";// 工程名称
	private String company = "";// 工程联系人
	private String city = ""; // 0：其他城市
	private String cityname = ""; // 城市名称
	private String starttime = ""; // 开工日期
	private String endtime = ""; // 结束日期
	/**
	 * area_format and price_format are returned unchanged, so the view gets exactly the text that
	 * was stored.
	 */
	private String area_format = ""; // 单位平米,组装好的可以直接使用的格式
	private String price_format = ""; // 单价,组装好的可以直接使用的格式
	/**
	 * Starts at 1, the by-day mode in the note; a value of 2 means pricing by square metre.
	 */
	private int receive_area = 1; // 面积, 1: 按点工 2: 按平米
	private String ishidden = ""; // 是否在找活地图上显示, 1: 显示, 2: 不显示
	private int isstop = 1; // 是否约满不接
	private String type = ""; // 项目类型, 1: 个人工程, 2: 商业工程 , 3: 外装工程 ,
							// 4: 政府工程 , 5: 工业厂房,6.工艺工程,7:机电安装
							// ,8.其他
	private String loginname = ""; // 工程联系电话
	private String nickname = ""; // 包工头昵称
	private String picurl = ""; // 包工头头像
	private String usertype = ""; // 包工头用户类型
	private int isrealname = 0; // 是否实名认证, 0: 未认证, 1: 认证
	private String bailprice = ""; // 保证金
	private String score_1 = ""; // 包工头评分
	private String score_2 = ""; // 包工头评分
	private String score_3 = ""; // 包工头评分
	private String score_4 = ""; // 包工头评分
	private String allcount = ""; // 包工头评论次数
	private String goodcount = ""; // 包工头好评评论次数
	private String goodpercent = ""; // 包工头好评次数比例
	private int enrollcount = 0; // 报名人数
	private int needcount = 0; // 需报名人数
	private int contract_status = 0;// 是否已经签合同 0为莫签合同
	/**
	 * Starts at 0, which is none of the three listed states, so readers see 0 until a value is
	 * set.
	 */
	private int isEnroll = 0; // 是否已经报名：1.未报名 2.未接受邀请 3.已报名

	public String getPrice_format() {
		return price_format;
	}

	public void setPrice_format(String price_format) {
		this.price_format = price_format;
	}

	public String getArea_format() {
		return area_format;
	}

	public void setArea_format(String area_format) {
		this.area_format = area_format;
	}

	public int getIsEnroll() {
		return isEnroll;
	}

	public void setIsEnroll(int isEnroll) {
		this.isEnroll = isEnroll;
	}

	public int getContract_status() {
		return contract_status;
	}

	public void setContract_status(int contract_status) {
		this.contract_status = contract_status;
	}

	/**
	 * Declared among the accessors rather than with the other fields; like the fields above, it
	 * still starts as "".
	 */
	private String contractid = "";

	public String getContractid() {
		return contractid;
	}

	public void setContractid(String contractid) {
		this.contractid = contractid;
	}

	/**
	 * Passes the raw stored string to Utils.getFloat on every call, while the setter keeps the raw
	 * string, so writing a getter result back stores the converted text, not the original.
	 */
	public String getContract_price() {
		return Utils.getFloat(contract_price);
	}

	public void setContract_price(String contract_price) {
		this.contract_price = contract_price;
	}

	public String getPrice_date() {
		return Utils.getFloat(price_date);
	}

	public void setPrice_date(String price_date) {
		this.price_date = price_date;
	}

	public String getWorkload() {
		return Utils.getFloat(workload);
	}

	public void setWorkload(String workload) {
		this.workload = workload;
	}

	public String getProfessionname() {
		return professionname;
	}

	public void setProfessionname(String professionname) {
		this.professionname = professionname;
	}

	public String getProfessionnum() {
		return professionnum;
	}

	public void setProfessionnum(String professionnum) {
		this.professionnum = professionnum;
	}

	/**
	 * These five fields have no initializer, so they are null until set; getContract_price,
	 * getPrice_date and getWorkload pass that null on to Utils.getFloat.
	 */
	private String contract_price;
	private String price_date;
	private String workload;
	private String professionname;
	private String professionnum;

	/**
	 * Like the other numeric getters, this returns price_contract through Utils.getFloat instead
	 * of as stored.
	 */
	public String getPrice_contract() {
		return Utils.getFloat(price_contract);
	}

	public void setPrice_contract(String price_contract) {
		this.price_contract = price_contract;
	}

	private String price_contract;// 欠款保证金

	public int getEnroll_status() {
		return enroll_status;
	}

	public void setEnroll_status(int enroll_status) {
		this.enroll_status = enroll_status;
	}

	/**
	 * Kept apart from isEnroll above; no code here links the two values.
	 */
	private int enroll_status;

	/**
	 * Returns the list itself, so a caller that changes it changes this listing's state; it is
	 * null until setProfessionList runs.
	 */
	public List<ProfessionInfo> getProfessionList() {
		return professionList;
	}

	public void setProfessionList(List<ProfessionInfo> professionList) {
		this.professionList = professionList;
	}

	// "professionlist":[{"id":"170","professionname":"桥梁架子工","num":3},]
	private List<ProfessionInfo> professionList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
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

	public int getReceive_area() {
		return receive_area;
	}

	public void setReceive_area(int receive_area) {
		this.receive_area = receive_area;
	}

	public String getIshidden() {
		return ishidden;
	}

	public void setIshidden(String ishidden) {
		this.ishidden = ishidden;
	}

	public int getIsstop() {
		return isstop;
	}

	public void setIsstop(int isstop) {
		this.isstop = isstop;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLoginname() {
		return loginname;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * Returns "" when the inherited isEmptyOrNullOrStringNull check reports true; otherwise it
	 * returns Constants.SERVICE_URL followed by the stored path, so "p/1.png" becomes SERVICE_URL
	 * + "p/1.png".
	 */
	public String getPicurl() {
		return isEmptyOrNullOrStringNull(picurl) ? ""
				: Constants.SERVICE_URL + picurl;
	}

	/**
	 * Stores the relative path; feeding getPicurl output back in here adds the prefix again on the
	 * next read.
	 */
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public int getIsrealname() {
		return isrealname;
	}

	public void setIsrealname(int isrealname) {
		this.isrealname = isrealname;
	}

	/**
	 * Unlike the score and count getters around it, bailprice goes through Utils.getFloat before
	 * it is returned.
	 */
	public String getBailprice() {
		return Utils.getFloat(bailprice);
	}

	public void setBailprice(String bailprice) {
		this.bailprice = bailprice;
	}

	public String getScore_1() {
		return score_1;
	}

	public void setScore_1(String score_1) {
		this.score_1 = score_1;
	}

	public String getScore_2() {
		return score_2;
	}

	public void setScore_2(String score_2) {
		this.score_2 = score_2;
	}

	public String getScore_3() {
		return score_3;
	}

	public void setScore_3(String score_3) {
		this.score_3 = score_3;
	}

	public String getScore_4() {
		return score_4;
	}

	public void setScore_4(String score_4) {
		this.score_4 = score_4;
	}

	public String getAllcount() {
		return allcount;
	}

	public void setAllcount(String allcount) {
		this.allcount = allcount;
	}

	public String getGoodcount() {
		return goodcount;
	}

	public void setGoodcount(String goodcount) {
		this.goodcount = goodcount;
	}

	/**
	 * Returned as the raw string; unlike bailprice, it is not passed through Utils.getFloat.
	 */
	public String getGoodpercent() {
		return goodpercent;
	}

	public void setGoodpercent(String goodpercent) {
		this.goodpercent = goodpercent;
	}

	public int getEnrollcount() {
		return enrollcount;
	}

	public void setEnrollcount(int enrollcount) {
		this.enrollcount = enrollcount;
	}

	public int getNeedcount() {
		return needcount;
	}

	public void setNeedcount(int needcount) {
		this.needcount = needcount;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

}
