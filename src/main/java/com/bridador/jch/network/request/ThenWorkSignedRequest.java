/*
 * Same shape as the enrollment query but for the contract path: userid and projectid go out in a
 * POST, and the reply is read into ThenWorkSignedResonse. Values come from the setters and are
 * copied into a new map on each GetParameters call.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.ThenWorkSignedResonse;

import java.util.HashMap;
import java.util.Map;

/**
 * 我在某项目上的签约详情
 */
public class ThenWorkSignedRequest extends HttpRequest<ThenWorkSignedResonse> {

    private static final String APIPATH = "2.0/Project/getMyReceiveContract";

    /** 用户id */
    private String userid;
    /** 项目id */
    private String projectid;

    public ThenWorkSignedRequest(Response.Listener<ThenWorkSignedResonse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<String, String>();
        // An unset field is sent as a null map value.
        map.put("userid", userid);
        map.put("projectid", projectid);
        return map;
    }

    @Override
    public Class<ThenWorkSignedResonse> getResponseClass() {
        return ThenWorkSignedResonse.class;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }
}
