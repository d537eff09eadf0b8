/*
 * Holds a user's profile fields on top of BaseEntity. These are the company, card number and card
 * image path, people count, work time, city, login and nickname, status codes, user type and two
 * profession lists. Every accessor passes its value straight through except getCardurl, which
 * builds a full address from the stored path.
 */
package com.bridador.jch.entity;

import com.bridador.jch.utils.Constants;

import java.util.List;

public class MyMessageBean extends BaseEntity {
    /**
     * Fixed serialization version id; keeping it unchanged lets earlier serialized instances still
     * read back after compatible class edits.
     */
    private static final long serialVersionUID = -7060210544600464481L;

    private String company;
    private String cardnum;
    private String cardurl;
    private int peoplenum;
    private int worktime;
    private String city;
    private String loginname;
    private String nickname;
    private int realnamestatus;
    private int realspecialstatus;
    private int usertype;
    /**
     * professionlist and professionidlist are stored independently, so nothing keeps them the same
     * length or in matching order.
     */
    private List<String> professionlist;
    private List<String> professionidlist;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCardnum() {
        return cardnum;
    }

    public void setCardnum(String cardnum) {
        this.cardnum = cardnum;
    }

    public String getCardurl() {
        // Returns an empty string when the inherited isEmptyOrNullOrStringNull check holds for the
        // stored path. Otherwise it prepends Constants.SERVICE_URL, so a stored "img/1.png" comes
        // back as SERVICE_URL + "img/1.png".
        return isEmptyOrNullOrStringNull(cardurl) ? "" : Constants.SERVICE_URL + cardurl;
    }

    /**
     * Stores the raw path; passing getCardurl's result back in here would prefix
     * Constants.SERVICE_URL a second time.
     */
    public void setCardurl(String cardurl) {
        this.cardurl = cardurl;
    }

    public int getPeoplenum() {
        return peoplenum;
    }

    public void setPeoplenum(int peoplenum) {
        this.peoplenum = peoplenum;
    }

    public int getWorktime() {
        return worktime;
    }

    public void setWorktime(int worktime) {
        this.worktime = worktime;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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

    public int getRealnamestatus() {
        return realnamestatus;
    }

    public void setRealnamestatus(int realnamestatus) {
        this.realnamestatus = realnamestatus;
    }

    public int getRealspecialstatus() {
        return realspecialstatus;
    }

    public void setRealspecialstatus(int realspecialstatus) {
        this.realspecialstatus = realspecialstatus;
    }

    public int getUsertype() {
        return usertype;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    public List<String> getProfessionlist() {
        return professionlist;
    }

    public void setProfessionlist(List<String> professionlist) {
        this.professionlist = professionlist;
    }

    public List<String> getProfessionidlist() {
        return professionidlist;
    }

    public void setProfessionidlist(List<String> professionidlist) {
        this.professionidlist = professionidlist;
    }
}
