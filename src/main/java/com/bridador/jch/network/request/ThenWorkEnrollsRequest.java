/*
 * Asks for the user's enrollment on one project by POSTing userid and projectid to the project
 * path, and the reply is read into ThenWorkEnrollsResponse. GetParameters reads the fields at the
 * moment it is called, so a later setter call changes what the next call returns.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.ThenWorkEnrollsResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 我在某项目上的报名详情
 */
public class ThenWorkEnrollsRequest extends HttpRequest<ThenWorkEnrollsResponse> {

    private static final String APIPATH = "2.0/Project/getMyReceiveEnroll";

    /** 用户id */
    private String userid;
    /** 项目id */
    private String projectid;

    public ThenWorkEnrollsRequest(Response.Listener<ThenWorkEnrollsResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<String, String>();
        // Keys are all lowercase and spelled like the fields; an unset field is put as null.
        map.put("userid", userid);
        map.put("projectid", projectid);
        return map;
    }

    @Override
    public Class<ThenWorkEnrollsResponse> getResponseClass() {
        return ThenWorkEnrollsResponse.class;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }
}
