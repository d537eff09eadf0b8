/*
 * Wraps a POST to the show_labour path that sends one parameter, userId, taken from the field at
 * the moment GetParameters is called; the reply is typed as UserTypeResponse.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.UserTypeResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取用户登录类型
 */

public class UserTypeRequest extends HttpRequest<UserTypeResponse> {

    public static final String URL = "password/show_labour";

    public UserTypeRequest(Response.Listener<UserTypeResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, URL, listener, errorListener);
    }

    /**
     * GetApiPath ignores the url given here and keeps returning URL.
     */
    public UserTypeRequest(int method, String url, Response.Listener<UserTypeResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> params = new HashMap<>();
        // The wire key is "userId" while the field is userid; if setUserid was never called, the
        // HashMap stores null under this key.
        params.put("userId", userid);
        return params;
    }

    @Override
    public Class<UserTypeResponse> getResponseClass() {
        return UserTypeResponse.class;
    }

    private String userid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public String GetApiPath() {
        return URL;
    }

}
