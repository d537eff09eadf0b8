/*
 * Describes a POST call to the code-sending endpoint for one user id. It is built on HttpRequest,
 * and its Volley listener receives a LaborSendCodeResponse. The user id must be set before
 * GetParameters builds its one-entry map, which it does anew on every call.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.LaborSendCodeResponse;

import java.util.HashMap;
import java.util.Map;

public class LaborSendCodeRequest extends HttpRequest<LaborSendCodeResponse> {
    private static final String URL = "password/send_code";
    private String userId;

    public LaborSendCodeRequest(Response.Listener<LaborSendCodeResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, URL, listener, errorListener);
    }

    /**
     * The method and path reach only the superclass; GetApiPath returns the constant either way.
     */
    public LaborSendCodeRequest(int method, String apiPath, Response.Listener<LaborSendCodeResponse> listener, Response.ErrorListener errorListener) {
        super(method, apiPath, listener, errorListener);
    }


    @Override
    public String GetApiPath() {
        return URL;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);

        return map;
    }

    @Override
    public Class<LaborSendCodeResponse> getResponseClass() {
        return LaborSendCodeResponse.class;
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
