/*
 * Sends a labour-cost split to the headman path as a POST. The five setters store the caller's
 * text as it is. GetParameters puts those values under camelCase keys in a fresh map, and the
 * reply is read into TeamAddSchemeResponse.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.TeamAddSchemeResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交劳务费分配方案
 */
public class TeamAddSchemeRequest extends HttpRequest<TeamAddSchemeResponse> {

    private static final String APIPATH = "headman/add_labour_cost";

    /** 用户id */
    private String userId;
    /** 总包企业id */
    private String enterpriseId;
    /** 项目id */
    private String projectId;
    /** 预留金额 */
    private String amount;
    /** 班组分配 JSON：[{id, amount}] */
    private String groups;

    public TeamAddSchemeRequest(Response.Listener<TeamAddSchemeResponse> listener, Response.ErrorListener errorListener) {
        // The method and path go to the base here, and GetApiPath returns the same constant.
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        // Keys must match the server's spelling exactly: this endpoint uses userId and
        // enterpriseId, unlike the lowercase userid of some other requests here.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("enterpriseId", enterpriseId);
        map.put("projectId", projectId);
        // amount and groups travel as the caller's strings; nothing here parses or rounds the
        // amount or checks the JSON.
        map.put("amount", amount);
        map.put("groups", groups);
        return map;
    }

    @Override
    public Class<TeamAddSchemeResponse> getResponseClass() {
        return TeamAddSchemeResponse.class;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setGroups(String groups) {
        this.groups = groups;
    }
}
