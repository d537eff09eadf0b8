/*
 * Builds a POST request to the used-work-order path whose only form parameter is the user id;
 * callers set the id, then hand the object to the networking layer with a success listener and an
 * error listener. GetParameters reads the field each time it runs, so setUserid has to be called
 * before the request is sent.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.UsedClassRankResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 常用工单排行请求参数封装类
 */
public class UsedWorlerRequest extends LlptHttpJsonRequest<UsedClassRankResponse>{

    private static final String APIPATH = "/mobi/personalCenter/getUsedWorkOrder";
    private String userid;

    public UsedWorlerRequest(Response.Listener<UsedClassRankResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST,APIPATH, listener, errorListener);
    }

    /**
     * With this constructor the caller picks the method and url, yet GetApiPath still returns the
     * fixed path.
     */
    public UsedWorlerRequest(int method, String url, Response.Listener<UsedClassRankResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> params = new HashMap<>();
        params.put("userid",userid);
        return params;
    }

    @Override
    public Class<UsedClassRankResponse> getResponseClass() {
        return UsedClassRankResponse.class;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }
}
