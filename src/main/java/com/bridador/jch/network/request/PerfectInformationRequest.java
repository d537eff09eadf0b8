/*
 * Loads a user's profile page by POSTing the viewed user's id and the viewer's id to
 * 2.0/ownInfo/getOwnInfo, with a PerfectInformationResponse going to the listener.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.PerfectInformationResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人主页信息
 */
public class PerfectInformationRequest extends HttpRequest<PerfectInformationResponse> {

    private static final String APIPATH = "2.0/ownInfo/getOwnInfo";

    /** 被查看者的用户id */
    private String userid;
    /** 查看者的用户id，看自己时为空串 */
    private String otherid;

    public PerfectInformationRequest(Response.Listener<PerfectInformationResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", userid);
        // Both keys are always put, so the viewer id is sent even when the caller leaves it unset,
        // and its value is then null rather than an empty string.
        map.put("otherid", otherid);
        return map;
    }

    @Override
    public Class<PerfectInformationResponse> getResponseClass() {
        return PerfectInformationResponse.class;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setOtherid(String otherid) {
        this.otherid = otherid;
    }
}
