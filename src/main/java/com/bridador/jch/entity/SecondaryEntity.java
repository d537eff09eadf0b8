/*
 * Holds one selected second-level person together with the values entered for them in three roles:
 * team, worker and manager. The to...String methods join each role's values into a comma-separated
 * record whose first element is slaveid. setSlaveid also copies the number into the inherited id
 * field, so id and slaveid agree whenever the id is set through that method.
 */
package com.bridador.jch.entity;

/**
 * 二级人员信息里面的实体类 人员id，人员名称
 *
 */
public class SecondaryEntity extends IdAndNameEntity {
    private int slaveid;
    /**
     * isCheck marks whether the person is selected; its accessors follow the boolean bean naming
     * of isCheck and setCheck.
     */
    private boolean isCheck;
    /**
     * Team and worker values start as empty strings, so an untouched role still builds a record
     * such as "5,,1," for slaveid 5 instead of containing null.
     */
    private String teamNum = "", teamBaohuo = "", teamLow = "", teamHigh = "", workNum = "", workBaohuo = "", workLow = "", workHigh = "";
    /**
     * teamFlag defaults to 1 while workFlag defaults to 0, so the team and worker records carry
     * different flags until a setter changes them.
     */
    private int teamFlag = 1, workFlag;
    /**
     * Manager values also start empty, so toManagerString for slaveid 5 gives "5,,," before any
     * setter runs.
     */
    private String managerNum = "", managerLow = "", managerHigh = "";

    public int getSlaveid() {
        return slaveid;
    }

    public void setSlaveid(int slaveid) {
        this.slaveid = slaveid;
        // Keeps the inherited id equal to slaveid; code that writes id directly can break that
        // equality.
        this.id = slaveid;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public String getTeamBaohuo() {
        return teamBaohuo;
    }

    public void setTeamBaohuo(String teamBaohuo) {
        this.teamBaohuo = teamBaohuo;
    }

    public String getTeamNum() {
        return teamNum;
    }

    public void setTeamNum(String teamNum) {
        this.teamNum = teamNum;
    }

    public int getTeamFlag() {
        return teamFlag;
    }

    public void setTeamFlag(int teamFlag) {
        this.teamFlag = teamFlag;
    }

    public String getTeamLow() {
        return teamLow;
    }

    public void setTeamLow(String teamLow) {
        this.teamLow = teamLow;
    }

    public String getTeamHigh() {
        return teamHigh;
    }

    public void setTeamHigh(String teamHigh) {
        this.teamHigh = teamHigh;
    }

    public String toTeamBaoHuoString() {
        // Example: slaveid 7, teamNum "3", teamFlag 1 and teamBaohuo "200" give "7,3,1,200".
        // Nothing escapes commas, so a comma inside any value would shift the fields.
        return slaveid + "," + teamNum + "," + teamFlag + "," + teamBaohuo;
    }

    public String toTeamGongRiString() {
        // Same first three fields as toTeamBaoHuoString but ends with the low and high values,
        // e.g. "7,3,1,150,180", giving five fields instead of four.
        return slaveid + "," + teamNum + "," + teamFlag + "," + teamLow + "," + teamHigh;
    }


    public String getWorkBaohuo() {
        return workBaohuo;
    }

    public void setWorkBaohuo(String workBaohuo) {
        this.workBaohuo = workBaohuo;
    }

    public String getWorkNum() {
        return workNum;
    }

    public void setWorkNum(String workNum) {
        this.workNum = workNum;
    }

    public int getWorkFlag() {
        return workFlag;
    }

    public void setWorkFlag(int workFlag) {
        this.workFlag = workFlag;
    }

    public String getWorkLow() {
        return workLow;
    }

    public void setWorkLow(String workLow) {
        this.workLow = workLow;
    }

    public String getWorkHigh() {
        return workHigh;
    }

    public void setWorkHigh(String workHigh) {
        this.workHigh = workHigh;
    }

    public String toWorkerBaoHuoString() {
        // Worker counterpart of toTeamBaoHuoString, built from the work fields and workFlag in the
        // same four-field order.
        return slaveid + "," + workNum + "," + workFlag + "," + workBaohuo;
    }

    public String toWorkerGongRiString() {
        // Worker counterpart of toTeamGongRiString, in the same five-field order.
        return slaveid + "," + workNum + "," + workFlag + "," + workLow + "," + workHigh;
    }

    public String getManagerNum() {
        return managerNum;
    }

    public void setManagerNum(String managerNum) {
        this.managerNum = managerNum;
    }

    public String getManagerLow() {
        return managerLow;
    }

    public void setManagerLow(String managerLow) {
        this.managerLow = managerLow;
    }

    public String getManagerHigh() {
        return managerHigh;
    }

    public void setManagerHigh(String managerHigh) {
        this.managerHigh = managerHigh;
    }

    public String toManagerString() {
        // Manager records carry no flag: slaveid, managerNum, managerLow and managerHigh, e.g.
        // "7,2,300,400".
        return slaveid + "," + managerNum + "," + managerLow + "," + managerHigh;
    }


}
