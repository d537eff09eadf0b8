/*
 * One payment bill a team leader received; amount is a double, unlike the String amounts in the
 * other bill classes, so it can be compared numerically without parsing.
 */
package com.bridador.jch.entity;

/**
 * 班组长收到的付款账单
 */
public class ProjectToPayTheBillBanZuEntity {

    private String projectName;
    private String headmanName; // 队长
    private int status; // 0~2，对应页面上的状态文字
    private double amount; // 付款金额
    private String applyTime;

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getHeadmanName() {
        return headmanName;
    }

    public void setHeadmanName(String headmanName) {
        this.headmanName = headmanName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * A double cannot hold every decimal exactly, for example 0.1 + 0.2 gives 0.30000000000000004,
     * so format before display.
     */
    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }
}
