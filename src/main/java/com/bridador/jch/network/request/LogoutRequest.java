/*
 * Logs the user out by POSTing a single user id to 2.0/loginInfo/logout, passing a LogoutResponse
 * to the success listener.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.LogoutResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 退出登录
 */
public class LogoutRequest extends HttpRequest<LogoutResponse> {

    private static final String APIPATH = "2.0/loginInfo/logout";

    /** 用户id */
    private String userid;

    public LogoutRequest(Response.Listener<LogoutResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<String, String>();
        // The key is the lowercase "userid", as in the feedback and publishing requests, while
        // several headman and password requests spell it "userId"; HashMap keys are
        // case-sensitive, so the spelling must be kept.
        map.put("userid", userid);
        return map;
    }

    @Override
    public Class<LogoutResponse> getResponseClass() {
        return LogoutResponse.class;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
