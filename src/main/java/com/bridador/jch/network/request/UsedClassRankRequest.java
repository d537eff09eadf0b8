/*
 * Asks the used-group-order path for a user's ranking with a single userid sent by POST, with
 * UsedClassRankResponse as the parse target. setUserid must run before GetParameters copies the
 * field.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.UsedClassRankResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:已用班级排行
 */
public class UsedClassRankRequest extends LlptHttpJsonRequest<UsedClassRankResponse>{

    private static final String APIPATH = "/mobi/personalCenter/getUsedGroupOrder";
    private String userid;

    public UsedClassRankRequest(Response.Listener<UsedClassRankResponse> responseListener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, responseListener, errorListener);
    }

    /**
     * Takes any method and url, though GetApiPath always returns APIPATH.
     */
    public UsedClassRankRequest(int method, String url, Response.Listener<UsedClassRankResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Map<String, String> GetParameters() {
        // Builds a new one-entry map on each call, so the latest setUserid value is the one sent.
        // If the id was never set, it is sent as null.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid",userid);
        return map;
    }

    @Override
    public Class<UsedClassRankResponse> getResponseClass() {
        return UsedClassRankResponse.class;
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
