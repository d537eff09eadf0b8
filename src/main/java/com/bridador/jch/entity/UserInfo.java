/*
 * Holds the signed-in user's profile: token, sign, team, membership flag, user type, real-name
 * status, identity and phone fields, level, rating, city and avatar. Most members are plain
 * getters and setters. getUserid and getCityid turn a missing value into "", getCityName resolves
 * the city id through the shared MyApplication.CityMap, and isSelfTeam compares a given id with
 * the user's team.
 */
package com.bridador.jch.entity;

import com.bridador.jch.app.MyApplication;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding
 * or removing a field therefore makes copies serialized earlier fail to read back.
 */
public class UserInfo implements Serializable {
	private String  tokenId;
	private Integer labourTeamId;
	private Integer memberAble;

	private String sign;

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public Integer getMemberAble() {
		return memberAble;
	}

	public void setMemberAble(Integer memberAble) {
		this.memberAble = memberAble;
	}

	/**
	 * Null when the user has registered no labour team.
	 */
	public Integer getLabourTeamId() {
		return labourTeamId;
	}

	public void setLabourTeamId(Integer labourTeamId) {
		this.labourTeamId = labourTeamId;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	private int userType;
	private String reason;

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	/**
	 * idcard and phonenumber start as "", so their getters return an empty string rather than null
	 * until a setter passes null.
	 */
	private String idcard = "";//身份证号码
	private String phonenumber = "";//手机号码
	private String idcardnum;//户口薄账号
	private String level;//等级
	private double opinion;//评价
	private String cityid;
	private String avatarid;
	private String worktime;
	private String loginid;
	public String getLoginid() {
		return loginid;
	}

	public void setLoginid(String loginid) {
		this.loginid = loginid;
	}

	public String getWorktime() {
		return worktime;
	}

	public void setWorktime(String worktime) {
		this.worktime = worktime;
	}

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public String getIdcardnum() {
		return idcardnum;
	}

	public void setIdcardnum(String idcardnum) {
		this.idcardnum = idcardnum;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	private String  username;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	private String  userid;
	private int realstatus; //是否实名认证 :0：没有；1：审核中；2：审核不通过；3：审核通过

	/**
	 * Only the getter maps null to "", so callers can concatenate or compare without a null check
	 * while the field itself may still be null.
	 */
	public String getUserid() {
		return userid==null?"":userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
	public int getRealstatus() {
		return realstatus;
	}

	public void setRealstatus(int realstatus) {
		this.realstatus = realstatus;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public double getOpinion() {
		return opinion;
	}

	public void setOpinion(double opinion) {
		this.opinion = opinion;
	}


	/**
	 * Reads the raw cityid field, not getCityid, and looks it up in the map twice. An id that is
	 * absent from the map, or mapped to null, gives "". For example, a cityid of "12" with no "12"
	 * key returns "".
	 */
	public String getCityName() {
		if(MyApplication.CityMap.get(this.cityid)==null){
			return "";
		}
		return MyApplication.CityMap.get(this.cityid);
	}

	public String getCityid() {
		// null and "" both come back as "", so callers cannot tell an unset id from an empty one.
		if(this.cityid==null||"".equals(this.cityid)){
			return "";//获取失败
		}
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getAvatarid() {
		return avatarid;
	}

	public void setAvatarid(String avatarid) {
		this.avatarid = avatarid;
	}
	/**
	 * Returns false when no team is set. Otherwise the Integer is unboxed, so the ids compare by
	 * value.
	 */
	public boolean isSelfTeam(int labourId) {
		// The null check has to come first, because comparing a null Integer with an int unboxes
		// it and throws NullPointerException.
		if (labourTeamId==null){
			return false;
		}
		return this.labourTeamId==labourId;
	}
}
