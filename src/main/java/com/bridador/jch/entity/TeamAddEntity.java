/*
 * Holds one enterprise and its projects, where each ProjectsBean turns a pay amount and a set of
 * stored rates into money figures. Setters store rates while getters return amounts derived from
 * payMoney, so a setX followed by getX does not give back the same value. The figures chain: the
 * add amount feeds construction, education and local education, and payMoney minus add feeds
 * individual and enterprise.
 */
package com.bridador.jch.entity;

import com.bridador.jch.utils.Utils;

import java.util.List;

public class TeamAddEntity {

    /**
     * enterpriseId : 1
     * projects : [{"projectId":2,"projectName":"aasaafsa"},{"projectId":3,"projectName":"实打实"}]
     * enterpriseName : wwwwwww
     */

    private int enterpriseId;
    private String enterpriseName;
    private List<ProjectsBean> projects;

    public int getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(int enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public List<ProjectsBean> getProjects() {
        return projects;
    }

    public void setProjects(List<ProjectsBean> projects) {
        this.projects = projects;
    }

    public static class ProjectsBean {
        /**
         * projectId : 2
         * projectName : aasaafsa
         */

        // 税率、管理费、意外伤害保险
        private double add;
        private double management;
        private double spate;
        private double enterprise;
        private double construction;
        private double education;
        private double localEducation;
        private double individual;

        private int projectId;
        private String projectName;
        private double payMoney;
        private double guaranty;

        private double reservedAmount;

        public void setReservedAmount(double reservedAmount) {
            this.reservedAmount = reservedAmount;
        }

        public double getPayMoney() {
            // Only rounds for output through Utils.roundDoubleMoney; the other getters work from
            // the unrounded field.
            return Utils.roundDoubleMoney(payMoney);
        }

        public void setPayMoney(double payMoney) {
            this.payMoney = payMoney;
        }

        public double getGuaranty() {
            // guaranty is stored as a rate: payMoney 1030 with guaranty 0.05 gives 51.5 before
            // rounding.
            return Utils.roundDoubleMoney(payMoney * guaranty);
        }

        public void setGuaranty(double guaranty) {
            this.guaranty = guaranty;
        }

        public int getProjectId() {
            return projectId;
        }

        public void setProjectId(int projectId) {
            this.projectId = projectId;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public double getAdd() {
            // Divides payMoney by 1.03 before applying the rate: payMoney 1030 and add 0.03 give
            // 1030 / 1.03 = 1000, times 0.03 = 30.
            return Utils.roundDoubleMoney(payMoney/1.03*add);
        }

        public void setAdd(double add) {
            this.add = add;
        }

        public double getManagement() {
            return Utils.roundDoubleMoney(payMoney * management);
        }

        public void setManagement(double management) {
            this.management = management;
        }

        public double getConstruction() {
            // Works from the rounded add amount, not from payMoney: an add amount of 30 with
            // construction 0.07 gives 2.1.
            return Utils.roundDoubleMoney(getAdd() * construction);
        }

        public void setConstruction(double construction) {
            this.construction = construction;
        }

        public double getEducation() {
            // Same base as getConstruction: an add amount of 30 with education 0.03 gives 0.9.
            return Utils.roundDoubleMoney(getAdd() * education);
        }

        public void setEducation(double education) {
            this.education = education;
        }

        public double getLocalEducation() {
            return Utils.roundDoubleMoney(getAdd() * localEducation);
        }

        public void setLocalEducation(double localEducation) {
            this.localEducation = localEducation;
        }

        public double getIndividual() {
            // Applies the rate to payMoney less the add amount: (1030 - 30) * 0.01 = 10 for
            // individual 0.01.
            return Utils.roundDoubleMoney((payMoney - getAdd()) * individual);
        }

        public void setIndividual(double individual) {
            this.individual = individual;
        }

        public double getSpate() {
            return getAdd() * spate;
        }

        public void setSpate(double spate) {
            this.spate = spate;
        }

        public double getEnterprise() {
            // Same base as getIndividual, using the enterprise rate instead.
            return Utils.roundDoubleMoney((payMoney - getAdd()) * enterprise);
        }

        public void setEnterprise(double enterprise) {
            this.enterprise = enterprise;
        }
        // 税金管理费：add+management+construction+education+localEducation+individual+spate+enterprise
        // 可分配：payMoney-税金管理费-guaranty
        // 预留金：可分配-预留金<0？0：可分配-预留金
        public double getTaxManagementFees() {
            // Every term is recomputed from payMoney and the rates on each call, so changing
            // payMoney or any rate through its setter changes this total at once.
            return Utils.roundDoubleMoney(getAdd() + getManagement() + getConstruction() + getEducation()
                    + getLocalEducation() + getIndividual() + getSpate() + getEnterprise());
        }

        public double getDistributable() {
            // Example: payMoney 1030, fees of 100 and a guaranty amount of 51.5 give 878.5.
            return Utils.roundDoubleMoney(payMoney - getTaxManagementFees() - getGuaranty());
        }

        public double getReservedAmount() {
            // Clamps at zero: a distributable sum of 878.5 with reservedAmount 900 gives 0, and
            // with 300 gives 578.5. The stored reservedAmount itself is read through
            // getReservedAmount1.
            return Utils.roundDoubleMoney(getDistributable() - reservedAmount < 0 ? 0 : getDistributable() - reservedAmount);
        }

        public double getReservedAmount1(){
            return Utils.roundDoubleMoney(reservedAmount);
        }
    }
}
