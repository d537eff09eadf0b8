/*
 * Builds a request that posts one bill record to /blueapp/bill/addBill as an LlptHttpJsonRequest
 * typed to AccountEditorResponse. The caller fills the nine fields through setters. GetParameters
 * then copies them into a parameter map under keys that match the field names, and
 * getResponseClass gives the reply type.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.AccountEditorResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 记工账 添加 请求
 */

public class AccountEditorRequest extends LlptHttpJsonRequest<AccountEditorResponse> {
    /**
     * Starts with a slash, unlike the 2.0/ paths used by HttpRequest subclasses such as
     * UpLoadPicRequest.
     */
    private static final String APIPATH = "/blueapp/bill/addBill";

    private String userid;
    private String workcount;
    private String referenceid;
    /**
     * All values, including the amounts and workcount, are Strings, so numbers must be formatted
     * by the caller before being set; nothing here checks them.
     */
    private String createtime_str;
    private String sendmoney;
    private String borrowmoney;
    private String subtractmoney;
    private String type;
    private String unitid;

    /**
     * Sends with POST to APIPATH; the second constructor lets a caller choose the method and URL,
     * though GetApiPath still returns APIPATH.
     */
    public AccountEditorRequest(Response.Listener<AccountEditorResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    public AccountEditorRequest(int httpMethod, String url, Response.Listener<AccountEditorResponse> listener, Response.ErrorListener errorListener) {
        super(httpMethod, url, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        // A fresh map is built on every call from the current fields, so setters called before the
        // request is sent take effect; any field left unset is put in as a null value, which
        // HashMap accepts.
        Map<String, String> par = new HashMap<>();
        par.put("userid",userid);
        par.put("workcount",workcount);
        par.put("referenceid",referenceid);
        par.put("createtime_str",createtime_str);
        par.put("sendmoney",sendmoney);
        par.put("borrowmoney",borrowmoney);
        par.put("subtractmoney",subtractmoney);
        par.put("type",type);
        par.put("unitid",unitid);
        return par;
    }

    @Override
    public Class<AccountEditorResponse> getResponseClass() {
        return AccountEditorResponse.class;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getWorkcount() {
        return workcount;
    }

    public void setWorkcount(String workcount) {
        this.workcount = workcount;
    }

    public String getReferenceid() {
        return referenceid;
    }

    public void setReferenceid(String referenceid) {
        this.referenceid = referenceid;
    }

    public String getCreatetime_str() {
        return createtime_str;
    }

    public void setCreatetime_str(String createtime_str) {
        this.createtime_str = createtime_str;
    }

    public String getSendmoney() {
        return sendmoney;
    }

    public void setSendmoney(String sendmoney) {
        this.sendmoney = sendmoney;
    }

    public String getBorrowmoney() {
        return borrowmoney;
    }

    public void setBorrowmoney(String borrowmoney) {
        this.borrowmoney = borrowmoney;
    }

    public String getSubtractmoney() {
        return subtractmoney;
    }

    public void setSubtractmoney(String subtractmoney) {
        this.subtractmoney = subtractmoney;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUnitid() {
        return unitid;
    }

    public void setUnitid(String unitid) {
        this.unitid = unitid;
    }
}
