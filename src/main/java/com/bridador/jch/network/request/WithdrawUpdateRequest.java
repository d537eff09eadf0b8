/*
 * Sets the withdrawal password by POSTing the user id and the new password to the update path. The
 * reply is read into WithdrawUpdateResponse, whose boolean data reports success, and GetParameters
 * copies the two fields into a new map on each call.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.WithdrawUpdateResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置提现密码
 */
public class WithdrawUpdateRequest extends HttpRequest<WithdrawUpdateResponse> {

    private static final String APIPATH = "withdraw/update_password";

    /** 用户id */
    private String userId;
    /** 提现密码 */
    private String password;

    public WithdrawUpdateRequest(Response.Listener<WithdrawUpdateResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<String, String>();
        // The key spelling userId must stay as it is, because the server reads the value by this
        // name.
        map.put("userId", userId);
        map.put("password", password);
        return map;
    }

    @Override
    public Class<WithdrawUpdateResponse> getResponseClass() {
        return WithdrawUpdateResponse.class;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
