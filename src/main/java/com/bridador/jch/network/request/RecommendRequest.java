/*
 * Posts a single "userids" value to "2.0/intelligenceInfo/getRecommendList" via the HttpRequest
 * base and types the reply as RecommendResponse. The field is one string passed through unchanged,
 * so any formatting of its contents is up to the caller.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.RecommendResponse;

import java.util.HashMap;
import java.util.Map;

public class RecommendRequest extends HttpRequest<RecommendResponse> {
    private static final String URL = "2.0/intelligenceInfo/getRecommendList";
    private String userids;
    public RecommendRequest(Response.Listener<RecommendResponse> listener,
                      Response.ErrorListener errorListener) {
        super(Method.POST, URL, listener, errorListener);
    }
    /**
     * Caller-chosen method and URI; GetApiPath keeps returning the fixed URL.
     */
    public RecommendRequest(int method, String uriString,
                      Response.Listener<RecommendResponse> listener, Response.ErrorListener errorListener) {
        super(method, uriString, listener, errorListener);
    }

    @Override
    public Map<String, String> GetParameters() {
        // Sent under the key "userids" exactly as set; if setUserids was never called, the key
        // maps to null.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userids",userids);
        return params;
    }

    @Override
    public Class<RecommendResponse> getResponseClass() {
        return RecommendResponse.class;
    }

    public String getUserids() {
        return userids;
    }

    public void setUserids(String userids) {
        this.userids = userids;
    }

    @Override
    public String GetApiPath() {
        return URL;
    }
}
