/*
 * Payments for one project broken down by work team; each GroupBillsBean row aggregates one team's
 * payments under the shared projectName.
 */
package com.bridador.jch.entity;

import java.util.List;

/**
 * 按班组统计的付款账单：一个项目及其各班组的累计付款
 */
public class PaTtoShiftTheBillEntity {

    /**
     * Project that every row in groupBills belongs to.
     */
    private String projectName;
    private List<GroupBillsBean> groupBills;

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public List<GroupBillsBean> getGroupBills() {
        return groupBills;
    }

    public void setGroupBills(List<GroupBillsBean> groupBills) {
        this.groupBills = groupBills;
    }

    /**
     * 一个班组在该项目下的累计付款
     */
    public static class GroupBillsBean {

        private String groupName;
        /**
         * Team type kept as text from the response.
         */
        private String groupType;
        /**
         * Text, so summing across teams needs parsing first; times is the number of payments that
         * add up to this total.
         */
        private String payed; // 累计支付金额
        private int times; // 支付次数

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

        public String getPayed() {
            return payed;
        }

        public void setPayed(String payed) {
            this.payed = payed;
        }

        public int getTimes() {
            return times;
        }

        public void setTimes(int times) {
            this.times = times;
        }
    }
}
