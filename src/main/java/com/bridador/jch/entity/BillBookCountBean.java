/*
 * Holds a bill-book summary: five money figures kept as strings exactly as received, plus a list
 * of bill entries. Nothing is computed here; each getter returns what its setter stored, and unset
 * fields stay null.
 */
package com.bridador.jch.entity;

import java.util.List;

public class BillBookCountBean {

    /**
     * allmoney :  总收入
     * borrowmoney : 借入
     * cutmoney : 支出
     * getmoney : 收入
     * mymoney : 我的钱包
     * billList : [{"id":2,"name":"账单名称","highlandname":"高地名称","userlevel":"用户等级","usertype":"用户类型：0经纪人 1劳务人员","money":"账单金额","money_type":"1或2或3","status":"1待审核,2审核不通过，3已审核 4已结算","statusname":"审核状态名称","created_at":"添加时间","imgurl":"用户大头像","abbreviationurl":"缩略图"}]
     */

    private String allmoney;
    /**
     * The amounts are strings, so callers must parse them before any arithmetic; a null or
     * non-numeric value is handed back unchanged.
     */
    private String borrowmoney;
    private String cutmoney;
    private String getmoney;
    private String mymoney;
    /**
     * Here billList in the type position names the nested static class below, not this field;
     * because that class declares no fields, each element carries no bill data.
     */
    private List<billList> billList;

    public String getAllmoney() {
        return allmoney;
    }

    public void setAllmoney(String allmoney) {
        this.allmoney = allmoney;
    }

    public String getBorrowmoney() {
        return borrowmoney;
    }

    public void setBorrowmoney(String borrowmoney) {
        this.borrowmoney = borrowmoney;
    }

    public String getCutmoney() {
        return cutmoney;
    }

    public void setCutmoney(String cutmoney) {
        this.cutmoney = cutmoney;
    }

    public String getGetmoney() {
        return getmoney;
    }

    public void setGetmoney(String getmoney) {
        this.getmoney = getmoney;
    }

    public String getMymoney() {
        return mymoney;
    }

    public void setMymoney(String mymoney) {
        this.mymoney = mymoney;
    }

    public List<billList> getBillList() {
        return billList;
    }

    public void setBillList(List<billList> billList) {
        this.billList = billList;
    }

    /**
     * 一条账单，JSON 形如上面 billList 的元素；目前没有调用方读取字段
     */
    public static class billList {
    }
}
