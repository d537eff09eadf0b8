/*
 * Resets a forgotten password as a POST carrying the phone number as loginname and the new
 * password; the reply is read as ForgetPasswordResponse.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.ForgetPasswordResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码后重设密码
 */
public class ForgetPasswordRequest extends HttpRequest<ForgetPasswordResponse> {

    private static final String APIPATH = "2.0/loginInfo/resetPassword";

    /** 手机号 */
    private String loginname;
    /** 新密码 */
    private String password;

    public ForgetPasswordRequest(Response.Listener<ForgetPasswordResponse> listener, Response.ErrorListener errorListener) {
        // The path and the POST method are fixed; the same path constant is returned by
        // GetApiPath.
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        // The map is built fresh on each call from the current field values.
        Map<String, String> map = new HashMap<String, String>();
        // The phone number goes under the key loginname, matching the field name.
        map.put("loginname", loginname);
        map.put("password", password);
        return map;
    }

    @Override
    public Class<ForgetPasswordResponse> getResponseClass() {
        return ForgetPasswordResponse.class;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
