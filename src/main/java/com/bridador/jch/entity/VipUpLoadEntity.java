/*
 * Collects an enterprise's membership application (company data, legal person, operator, staff
 * counts, user id) and turns it into JSON through getupJson. The setters fill the fields, and
 * getupJson serializes the fields directly, so the getters play no part in the JSON. Every value,
 * numeric ones included, is a String.
 */
package com.bridador.jch.entity;

import com.google.gson.Gson;

public class VipUpLoadEntity {
    /**
     * applyId carries no required marker and is serialized like every other field. When it is null
     * it is left out of the JSON.
     */
    private String applyId;
    private String companyName;// :"企业名称",  必填
    private String enterpriseNature;// :"企业性质",  必填
    private String postalAddress;// :"通信地址",  必填
    private String zipCode;// :"邮政编码",  必填
    /**
     * Capital, totals and the manager and worker counts are Strings, so the JSON carries them
     * quoted, e.g. "workerTotal":"120" rather than 120.
     */
    private String registeredCapital;// :"注册资金",  必填
    private String creditCode;// :"唯一信用代码",  必填
    private String enterpriseQualification;// :"企业建筑资质等级",  必填
    private String workerTotal;// :"公司员工总数",  必填
    private String assetsTotal;// :"去年企业资产总额",  必填
    private String revenueTotal;// :"去年企业营业总额",  必填
    private String legalPersonName;// :"法人姓名",  必填
    private String legalPersonPosition;// :"法人职务",  必填
    private String legalPersonTitle;// :"法人职称",  必填
    private String legalPersonIdCard;// :"法人身份证号码",  必填
    /**
     * Optional fields are plain Strings just like the required ones. The required and optional
     * split exists only in the field comments; nothing in the class checks it.
     */
    private String legalPersonTelephone;// :"法人联系电话",  非必填
    private String legalPersonPhone;// :"法人联系手机",  必填
    private String operatorName;// :"经办人姓名",  必填
    private String operatorPosition;// :"经办人职务",  必填
    private String operatorTitle;// :"经办人职称",  必填
    private String operatorTelephone;// :"经办人联系电话",  非必填
    private String operatorPhone;// :"经办人联系手机",  必填
    private String operatorQQ;// :"经办人QQ",  必填
    private String enterpriseIntroduce;// :"企业简介",  必填
    private String managers;// :"管理人员个数",  必填
    private String workers;// :"劳务人员个数",  必填
    private String userId;// :用户id   必填

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setEnterpriseNature(String enterpriseNature) {
        this.enterpriseNature = enterpriseNature;
    }

    public void setPostalAddress(String postalAddress) {
        this.postalAddress = postalAddress;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setRegisteredCapital(String registeredCapital) {
        this.registeredCapital = registeredCapital;
    }

    public void setCreditCode(String creditCode) {
        this.creditCode = creditCode;
    }

    public void setEnterpriseQualification(String enterpriseQualification) {
        this.enterpriseQualification = enterpriseQualification;
    }

    public void setWorkerTotal(String workerTotal) {
        this.workerTotal = workerTotal;
    }

    public void setAssetsTotal(String assetsTotal) {
        this.assetsTotal = assetsTotal;
    }

    public void setRevenueTotal(String revenueTotal) {
        this.revenueTotal = revenueTotal;
    }

    public void setLegalPersonName(String legalPersonName) {
        this.legalPersonName = legalPersonName;
    }

    public void setLegalPersonPosition(String legalPersonPosition) {
        this.legalPersonPosition = legalPersonPosition;
    }

    public void setLegalPersonTitle(String legalPersonTitle) {
        this.legalPersonTitle = legalPersonTitle;
    }

    public void setLegalPersonIdCard(String legalPersonIdCard) {
        this.legalPersonIdCard = legalPersonIdCard;
    }

    public void setLegalPersonTelephone(String legalPersonTelephone) {
        this.legalPersonTelephone = legalPersonTelephone;
    }

    public void setLegalPersonPhone(String legalPersonPhone) {
        this.legalPersonPhone = legalPersonPhone;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setOperatorPosition(String operatorPosition) {
        this.operatorPosition = operatorPosition;
    }

    public void setOperatorTitle(String operatorTitle) {
        this.operatorTitle = operatorTitle;
    }

    public void setOperatorTelephone(String operatorTelephone) {
        this.operatorTelephone = operatorTelephone;
    }

    public void setOperatorPhone(String operatorPhone) {
        this.operatorPhone = operatorPhone;
    }

    public void setOperatorQQ(String operatorQQ) {
        this.operatorQQ = operatorQQ;
    }

    public void setEnterpriseIntroduce(String enterpriseIntroduce) {
        this.enterpriseIntroduce = enterpriseIntroduce;
    }

    public void setManagers(String managers) {
        this.managers = managers;
    }

    public void setWorkers(String workers) {
        this.workers = workers;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Creates a fresh Gson on each call and serializes this object's fields by reflection, using
     * the field names as JSON keys, so renaming a field changes the output. Gson's default skips
     * null fields, so if only companyName and userId are set the result holds just those two keys.
     */
    public String getupJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getEnterpriseNature() {
        return enterpriseNature;
    }

    public String getPostalAddress() {
        return postalAddress;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getRegisteredCapital() {
        return registeredCapital;
    }

    public String getCreditCode() {
        return creditCode;
    }

    public String getEnterpriseQualification() {
        return enterpriseQualification;
    }

    public String getWorkerTotal() {
        return workerTotal;
    }

    public String getAssetsTotal() {
        return assetsTotal;
    }

    public String getRevenueTotal() {
        return revenueTotal;
    }

    public String getLegalPersonName() {
        return legalPersonName;
    }

    public String getLegalPersonPosition() {
        return legalPersonPosition;
    }

    public String getLegalPersonTitle() {
        return legalPersonTitle;
    }

    public String getLegalPersonIdCard() {
        return legalPersonIdCard;
    }

    public String getLegalPersonTelephone() {
        return legalPersonTelephone;
    }

    public String getLegalPersonPhone() {
        return legalPersonPhone;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getOperatorPosition() {
        return operatorPosition;
    }

    public String getOperatorTitle() {
        return operatorTitle;
    }

    public String getOperatorTelephone() {
        return operatorTelephone;
    }

    public String getOperatorPhone() {
        return operatorPhone;
    }

    public String getOperatorQQ() {
        return operatorQQ;
    }

    public String getEnterpriseIntroduce() {
        return enterpriseIntroduce;
    }

    public String getManagers() {
        return managers;
    }

    public String getWorkers() {
        return workers;
    }

    public String getUserId() {
        return userId;
    }
}
