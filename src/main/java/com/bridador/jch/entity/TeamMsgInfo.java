/*
 * Serializable holder of one trade's summary for a team: trade id and name, current and historical
 * money, work time, and total and extra counts. Every value, numbers included, is stored as a
 * String exactly as received, so callers must parse before doing arithmetic and must handle null,
 * since nothing here gives the fields defaults.
 */
package com.bridador.jch.entity;

import java.io.Serializable;

public class TeamMsgInfo implements Serializable{

    /**
     * profession : 见习工
     * currentmoney : 0.00
     * worktime : 30
     * totalnum : 1
     * extranum : 0
     * historymoney : 30
     */

    private String professionid;
    private String profession;
    /**
     * Money values keep their text form, such as "0.00", so trailing zeros survive for display.
     */
    private String currentmoney;
    private String worktime;
    /**
     * totalnum and extranum are separate strings; nothing here checks that they relate to each
     * other.
     */
    private String totalnum;
    private String extranum;
    private String historymoney;

    public String getCurrentmoney() {
        return currentmoney;
    }

    public void setCurrentmoney(String currentmoney) {
        this.currentmoney = currentmoney;
    }

    public String getExtranum() {
        return extranum;
    }

    public void setExtranum(String extranum) {
        this.extranum = extranum;
    }

    public String getHistorymoney() {
        return historymoney;
    }

    public void setHistorymoney(String historymoney) {
        this.historymoney = historymoney;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getTotalnum() {
        return totalnum;
    }

    public void setTotalnum(String totalnum) {
        this.totalnum = totalnum;
    }

    public String getWorktime() {
        return worktime;
    }

    public void setWorktime(String worktime) {
        this.worktime = worktime;
    }

    public String getProfessionid() {
        return professionid;
    }

    public void setProfessionid(String professionid) {
        this.professionid = professionid;
    }
}
