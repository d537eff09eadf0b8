/*
 * Holds a worker's personal profile as seventeen String properties, each with a plain getter and
 * setter and no checks. Because it implements Serializable without a serialVersionUID, Java
 * derives the id from the class shape. Any added, removed or retyped field therefore stops copies
 * serialized before the change from reading back.
 */
package com.bridador.jch.entity;

import java.io.Serializable;

/**
 * @Description: 个人信息
 */
public class WorkersInfoPersonalBean implements Serializable{
    private String nickname;//昵称
    /**
     * usertype, professionlevel, commentrate, worktime and the id fields carry numbers as Strings.
     * Compare them with equals, e.g. "2".equals(usertype), and parse them before doing arithmetic.
     */
    private String usertype;//身份 1：成员 2：班长
    private String realname;//姓名
    private String professionlevel;//员工等级  (5 4 3 2 1)
    private String profession;//工种名称
    private String worktime;//在职年限
    private String commentrate;//评价分数
    /**
     * totalarea is kept as text, so any unit or number conversion happens outside this class.
     */
    private String totalarea;//施工面积(平方/年)
    private String cellphone;//手机号
    private String city;//城市名称
    private String cardnum;//员工卡id
    private String skillurl;//专业技能
    private String cardurl;//roleid=4的照片
    private String professionid;//工种id
    private String cityid;//城市id
    /**
     * realspecial is a single String even though its comment shows a list form. Nothing here
     * splits or parses it.
     */
    private String realspecial;//特殊岗位：[“clarity”]  roleid=8的证件名称
    private String specialurl;//特殊岗位  roleid=8的证件照片路径

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getProfessionlevel() {
        return professionlevel;
    }

    public void setProfessionlevel(String professionlevel) {
        this.professionlevel = professionlevel;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getWorktime() {
        return worktime;
    }

    public void setWorktime(String worktime) {
        this.worktime = worktime;
    }

    public String getCommentrate() {
        return commentrate;
    }

    public void setCommentrate(String commentrate) {
        this.commentrate = commentrate;
    }

    public String getTotalarea() {
        return totalarea;
    }

    public void setTotalarea(String totalarea) {
        this.totalarea = totalarea;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCardnum() {
        return cardnum;
    }

    public void setCardnum(String cardnum) {
        this.cardnum = cardnum;
    }

    public String getSkillurl() {
        return skillurl;
    }

    public void setSkillurl(String skillurl) {
        this.skillurl = skillurl;
    }

    public String getCardurl() {
        return cardurl;
    }

    public void setCardurl(String cardurl) {
        this.cardurl = cardurl;
    }

    public String getProfessionid() {
        return professionid;
    }

    public void setProfessionid(String professionid) {
        this.professionid = professionid;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getRealspecial() {
        return realspecial;
    }

    public void setRealspecial(String realspecial) {
        this.realspecial = realspecial;
    }

    public String getSpecialurl() {
        return specialurl;
    }

    public void setSpecialurl(String specialurl) {
        this.specialurl = specialurl;
    }
}
