/*
 * Holds the details of a labour-cost application: amounts, tax rate, apply time, reason,
 * enterprise and project names, paid amount and a per-group breakdown. Values are stored as given,
 * except checkStatus, which its getter turns into a label through the status table.
 */
package com.bridador.jch.entity;

import java.util.List;

public class LabourCostDetailEntity {

    /**
     * amount : 3000
     * checkStatus : 1
     * guaranty : 800
     * reserved : 410
     * taxManagement : 3.15
     * applyTime : 1502328865208
     * reason : 人员工时申请
     * enterpriseName : 示例企业
     * projectName : 我要的快乐
     * already : 2
     * detailList : [{"groupAmount":1000,"groupType":"A","groupName":"分组A"},{"groupAmount":2000,"groupType":"B","groupName":"分组B"}]
     */

    private String amount;
    /**
     * checkStatus is stored as an int but read back as a String label by getCheckStatus, so the
     * getter and setter types differ.
     */
    private int checkStatus;
    private String guaranty;
    private String reserved;
    /**
     * The money fields above are strings while taxManagement and already are doubles, so mixing
     * them needs parsing first.
     */
    private double taxManagement;
    private String applyTime;
    private String reason;
    private String enterpriseName;
    private String projectName;
    private double already;
    /**
     * detailList stays null until set; each DetailListBean gives one group's amount, type and
     * name.
     */
    private List<DetailListBean> detailList;
    /**
     * Maps checkStatus to a label by index: 0 is 未通过, 1 is 已支付, 2 is 审核中.
     */
    private String status[]={"未通过","已支付","审核中"};

    public double getAlready() {
        return already;
    }

    public void setAlready(double already) {
        this.already = already;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getCheckStatus() {
        // A checkStatus of 1 returns 已支付; any value below 0 or above 2 throws
        // ArrayIndexOutOfBoundsException, and an unset status reads as index 0.
        return status[checkStatus];
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getGuaranty() {
        return guaranty;
    }

    public void setGuaranty(String guaranty) {
        this.guaranty = guaranty;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public double getTaxManagement() {
        return taxManagement;
    }

    public void setTaxManagement(double taxManagement) {
        this.taxManagement = taxManagement;
    }

    public List<DetailListBean> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<DetailListBean> detailList) {
        this.detailList = detailList;
    }

    /**
     * One group of the detail list. groupAmount keeps the cents.
     */
    public static class DetailListBean {
        /**
         * groupAmount : 1000.0
         * groupType : A
         * groupName : 分组A
         */

        private double groupAmount;
        /**
         * groupType and groupName are strings stored as given; nothing checks that they are unique
         * within detailList.
         */
        private String groupType;
        private String groupName;

        public double getGroupAmount() {
            return groupAmount;
        }

        public void setGroupAmount(double groupAmount) {
            this.groupAmount = groupAmount;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getGroupType() {
            return groupType;
        }

        public void setGroupType(String groupType) {
            this.groupType = groupType;
        }
    }
}
