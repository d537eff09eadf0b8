/*
 * Sets the labour-cost password by POSTing the user id and the new password to password/update,
 * with the parsed result coming back as a LabourPwUpdateResponse. Its fields and keys match the
 * password-check request; only the path and the response type differ.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.LabourPwUpdateResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置劳务费密码
 */
public class LabourPwUpdateRequest extends HttpRequest<LabourPwUpdateResponse> {

    private static final String APIPATH = "password/update";

    /** 用户id */
    private String userId;
    /** 劳务费密码 */
    private String password;

    public LabourPwUpdateRequest(Response.Listener<LabourPwUpdateResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        // The password string goes into the map exactly as given to setPassword, with no trimming
        // or encoding here.
        map.put("password", password);
        return map;
    }

    @Override
    public Class<LabourPwUpdateResponse> getResponseClass() {
        return LabourPwUpdateResponse.class;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
