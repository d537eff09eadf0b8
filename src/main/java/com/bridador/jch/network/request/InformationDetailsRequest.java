/*
 * Fetches the details of one intelligence post as a POST with the post id and the viewer's user
 * id; the reply is read as InformationDetailsResponse.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.InformationDetailsResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 情报详情
 */
public class InformationDetailsRequest extends HttpRequest<InformationDetailsResponse> {

    private static final String APIPATH = "2.0/intelligenceInfo/detail";

    /** 情报id */
    private String id;
    /** 查看者的用户id，未登录为空串 */
    private String userid;

    public InformationDetailsRequest(Response.Listener<InformationDetailsResponse> listener, Response.ErrorListener errorListener) {
        // The path passed here is the same constant that GetApiPath returns.
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        // The field note asks for an empty string when nobody is logged in; if left unset, the
        // viewer id goes in as a null value instead.
        map.put("userid", userid);
        return map;
    }

    @Override
    public Class<InformationDetailsResponse> getResponseClass() {
        return InformationDetailsResponse.class;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
