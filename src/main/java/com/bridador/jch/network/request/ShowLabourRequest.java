/*
 * Posts a user id to "password/show_labour" on the LlptHttpJsonRequest base and types the reply as
 * ShowLabourResponse.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.ShowLabourResponse;

import java.util.HashMap;
import java.util.Map;

public class ShowLabourRequest extends LlptHttpJsonRequest<ShowLabourResponse> {
    private static final String APIPATH = "password/show_labour";
    /**
     * Sent under the camel-case key "userId", unlike the "userid" key used by other requests in
     * this package; map keys are case-sensitive, so the spelling must stay as it is.
     */
    private String userId;

    public ShowLabourRequest(Response.Listener<ShowLabourResponse> listener,
                             Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    /**
     * Caller-chosen method and URI; GetApiPath still returns APIPATH.
     */
    public ShowLabourRequest(int method, String uriString,
                             Response.Listener<ShowLabourResponse> listener, Response.ErrorListener errorListener) {
        super(method, uriString, listener, errorListener);
    }

    @Override
    public Map<String, String> GetParameters() {
        // An unset userId is put as a null value, not left out.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        return params;
    }

    @Override
    public Class<ShowLabourResponse> getResponseClass() {
        return ShowLabourResponse.class;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }
}
