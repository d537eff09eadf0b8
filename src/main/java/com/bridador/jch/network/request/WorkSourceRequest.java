/*
 * Loads a project detail by POST, always sending projectid and sending userid only when the
 * application holds non-null user info. The check reads MyApplication at the moment GetParameters
 * runs, not when setUserid is called, so the same request can yield different maps at different
 * times.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.WorkSourceResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取工单详情
 */
public class WorkSourceRequest extends LlptHttpJsonRequest<WorkSourceResponse> {

    private static final String APIPATH = "project/detail";
    private String projectid;
    private String userid;


    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }



    public WorkSourceRequest(Response.Listener<WorkSourceResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST,APIPATH, listener, errorListener);
    }

    public WorkSourceRequest(int method, String url, Response.Listener<WorkSourceResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> params = new HashMap<>();
        params.put("projectid",projectid);

        // For example, while getUserInfo() returns null the map holds only projectid; once it
        // returns an object, userid is added, and it is null if setUserid was never called.
        if (MyApplication.getInstance().getUserInfo()!=null) {
            params.put("userid", userid);
        }

        return params;
    }

    @Override
    public Class<WorkSourceResponse> getResponseClass() {
        return WorkSourceResponse.class;
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }
}
