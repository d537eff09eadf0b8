/*
 * Builds a request that posts a new contract to /blueapp/projectcontract/addContract as an
 * LlptHttpJsonRequest typed to AddContractResponse. Callers set the nine fields, then
 * GetParameters maps each under a key equal to its field name and getResponseClass names the reply
 * type.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.AddContractResponse;

import java.util.HashMap;
import java.util.Map;

public class AddContractRequest extends LlptHttpJsonRequest<AddContractResponse> {
    private static final String APIPATH = "/blueapp/projectcontract/addContract";
    private String userid;
    /**
     * enrolluserid and enrollid are sent as two separate keys next to userid; nothing here derives
     * one from another, so each needs its own setter call.
     */
    private String enrolluserid;
    private String enrollid;
    private String projectid;
    /**
     * price_date, workload and price_contract are Strings, so numeric amounts are formatted by the
     * caller and sent unchecked.
     */
    private String price_date;
    private String workload;
    private String price_contract;
    private String nickname;
    private String unitid;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * POST to APIPATH; the other constructor takes any method and URL, while GetApiPath keeps
     * returning APIPATH.
     */
    public AddContractRequest(Response.Listener<AddContractResponse> listener,Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    public AddContractRequest(int httpMethod, String url, Response.Listener<AddContractResponse> listener, Response.ErrorListener errorListener) {
        super(httpMethod, url, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        // Rebuilt on every call from the current fields, including nickname, whose accessors sit
        // above the constructors; unset fields become null values in the map.
        Map<String,String> params = new HashMap<>();
        params.put("userid",userid);
        params.put("enrolluserid",enrolluserid);
        params.put("enrollid",enrollid);
        params.put("projectid",projectid);
        params.put("price_date",price_date);
        params.put("workload",workload);
        params.put("price_contract",price_contract);
        params.put("nickname",nickname);
        params.put("unitid",unitid);
        return params;
    }

    @Override
    public Class<AddContractResponse> getResponseClass() {
        return AddContractResponse.class;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getEnrolluserid() {
        return enrolluserid;
    }

    public void setEnrolluserid(String enrolluserid) {
        this.enrolluserid = enrolluserid;
    }

    public String getEnrollid() {
        return enrollid;
    }

    public void setEnrollid(String enrollid) {
        this.enrollid = enrollid;
    }

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    public String getPrice_date() {
        return price_date;
    }

    public void setPrice_date(String price_date) {
        this.price_date = price_date;
    }

    public String getWorkload() {
        return workload;
    }

    public void setWorkload(String workload) {
        this.workload = workload;
    }

    public String getPrice_contract() {
        return price_contract;
    }

    public void setPrice_contract(String price_contract) {
        this.price_contract = price_contract;
    }

    public String getUnitid() {
        return unitid;
    }

    public void setUnitid(String unitid) {
        this.unitid = unitid;
    }
}
