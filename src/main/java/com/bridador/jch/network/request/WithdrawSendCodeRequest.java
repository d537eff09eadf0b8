/*
 * Posts a user id to the withdraw send_code path and types the reply as WithdrawSendCodeResponse.
 * The single parameter is copied from the field every time GetParameters is called, so a later
 * setUserId changes what is sent.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.WithdrawSendCodeResponse;

import java.util.HashMap;
import java.util.Map;

public class WithdrawSendCodeRequest extends LlptHttpJsonRequest<WithdrawSendCodeResponse>{

    private static final String APIPATH = "withdraw/send_code";
    private String userId;

    public WithdrawSendCodeRequest(Response.Listener<WithdrawSendCodeResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST,APIPATH, listener, errorListener);
    }

    /**
     * Lets callers choose the method and url for the base request; GetApiPath keeps returning
     * APIPATH either way.
     */
    public WithdrawSendCodeRequest(int method, String url, Response.Listener<WithdrawSendCodeResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> params = new HashMap<>();
        // Null goes in when setUserId was skipped.
        params.put("userId", userId);
        return params;
    }

    @Override
    public Class<WithdrawSendCodeResponse> getResponseClass() {
        return WithdrawSendCodeResponse.class;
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
