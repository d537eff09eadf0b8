/*
 * One row per project; unlike PaTtoShiftTheBillEntity it does not break the total down by team.
 */
package com.bridador.jch.entity;

/**
 * 按项目统计的付款账单
 */
public class ProjectToPayTheBillEntity {

    private String projectName;
    private String amount; // 累计付款金额
    private int times; // 支付次数

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    /**
     * Text, so it needs parsing before any arithmetic.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
