/*
 * Registers an account by POSTing the login name, referrer and password to 2.0/loginInfo/register,
 * with a RegisterResponse delivered to the listener.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.RegisterResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 */
public class RegisterRequest extends HttpRequest<RegisterResponse> {

    private static final String APIPATH = "2.0/loginInfo/register";

    /** 手机号 */
    private String loginname;
    /** 推荐人手机号 */
    private String referrer;
    /** 密码 */
    private String password;

    public RegisterRequest(Response.Listener<RegisterResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<String, String>();
        // The phone number goes under "loginname", the same key the login request uses for its
        // login name.
        map.put("loginname", loginname);
        // The referrer key is always present; when no referrer is set it carries null.
        map.put("referrer", referrer);
        map.put("password", password);
        return map;
    }

    @Override
    public Class<RegisterResponse> getResponseClass() {
        return RegisterResponse.class;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
