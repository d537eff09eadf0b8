/*
 * Carries one second-degree contact: id, nickname, avatar, user type, subordinate count,
 * good-review rate, verification state, and special-worker trade and level. Each accessor is a
 * plain getter or setter, except that the avatar getter builds a full address from the stored
 * path.
 */
package com.bridador.jch.entity.friend;

import com.bridador.jch.entity.BaseEntity;
import com.bridador.jch.utils.Constants;

public class SecondRelationshipDto extends BaseEntity {

    /**
     * String fields start as empty strings rather than null, so the plain getters return "" until
     * a setter stores something else.
     */
    private String userid = "";// 用户ID
    private String nickname = "";// 用户昵称
    private String avatarUrl = "";// 用户头像URL
    private int usertype;// 用户类型1包工头2工人
    private int peplenum;// 共有下属多少
    private float goodpercent; // 好评率
    private int realname;// 认证状态 1:未认证 2: 成功 3审核中 4.未通过
    private int special;// 是否特种工
    private String professionName = "";// 特种工工种名称
    private String level = ""; // 特种工等级

    public String getUserid() {
	return userid;
    }

    public void setUserid(String userid) {
	this.userid = userid;
    }

    public String getNickname() {
	return nickname;
    }

    public void setNickname(String nickname) {
	this.nickname = nickname;
    }

    /**
     * Returns "" when the inherited isEmptyOrNullOrStringNull check reports true; otherwise it
     * puts Constants.SERVICE_URL in front of the stored path, so a stored "a.jpg" comes back as
     * SERVICE_URL + "a.jpg".
     */
    public String getAvatarUrl() {
	return isEmptyOrNullOrStringNull(avatarUrl) ? "" : Constants.SERVICE_URL
		+ avatarUrl;
    }

    /**
     * Stores the value as given, without the prefix; passing a getAvatarUrl result back in here
     * would make the next read prefix it twice.
     */
    public void setAvatarUrl(String avatarUrl) {
	this.avatarUrl = avatarUrl;
    }

    public int getUsertype() {
	return usertype;
    }

    public void setUsertype(int usertype) {
	this.usertype = usertype;
    }

    public int getPeplenum() {
	return peplenum;
    }

    public void setPeplenum(int peplenum) {
	this.peplenum = peplenum;
    }

    public float getGoodpercent() {
	return goodpercent;
    }

    public void setGoodpercent(float goodpercent) {
	this.goodpercent = goodpercent;
    }

    public int getRealname() {
	return realname;
    }

    public void setRealname(int realname) {
	this.realname = realname;
    }

    public int getSpecial() {
	return special;
    }

    public void setSpecial(int special) {
	this.special = special;
    }

    public String getProfessionName() {
	return professionName;
    }

    public void setProfessionName(String professionName) {
	this.professionName = professionName;
    }

    public String getLevel() {
	return level;
    }

    public void setLevel(String level) {
	this.level = level;
    }

}
