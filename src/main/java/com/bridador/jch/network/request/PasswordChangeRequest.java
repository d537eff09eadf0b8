/*
 * Changes the login password by POSTing the user id with the old and new passwords to
 * 2.0/loginInfo/changePassword, and parses the answer as PasswordChangeResponse. It extends
 * LlptHttpJsonRequest rather than HttpRequest, yet overrides the same three methods, so its path,
 * parameter map and response class follow the same pattern.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.PasswordChangeResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改登录密码
 */
public class PasswordChangeRequest extends LlptHttpJsonRequest<PasswordChangeResponse> {

    private static final String APIPATH = "2.0/loginInfo/changePassword";

    /** 用户id */
    private String id;
    /** 原密码 */
    private String oldpassword;
    /** 新密码 */
    private String newpassword;

    public PasswordChangeRequest(Response.Listener<PasswordChangeResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<String, String>();
        // The user id goes under "id", as in the search requests, not under "userid" as in logout.
        map.put("id", id);
        map.put("oldpassword", oldpassword);
        // Both passwords are sent as set; nothing here checks whether they match or differ.
        map.put("newpassword", newpassword);
        return map;
    }

    @Override
    public Class<PasswordChangeResponse> getResponseClass() {
        return PasswordChangeResponse.class;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOldpassword(String oldpassword) {
        this.oldpassword = oldpassword;
    }

    public void setNewpassword(String newpassword) {
        this.newpassword = newpassword;
    }
}
