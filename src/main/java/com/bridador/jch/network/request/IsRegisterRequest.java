/*
 * Describes a POST check of whether a login name is registered. It is built on HttpRequest, and
 * its Volley listener receives an IsRegisterResponse. Set the login name before GetParameters
 * runs, because that method copies the field into a fresh map on each call.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.IsRegisterResponse;

import java.util.HashMap;
import java.util.Map;

public class IsRegisterRequest extends HttpRequest<IsRegisterResponse> {

    private static final String URL ="2.0/loginInfo/checkregister";
    private String loginname;

    public IsRegisterRequest(Response.Listener<IsRegisterResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, URL, listener, errorListener);
    }


    /**
     * The method and path given here go only to the superclass; GetApiPath keeps returning the
     * fixed URL.
     */
    public IsRegisterRequest(int method, String apiPath, Response.Listener<IsRegisterResponse> listener, Response.ErrorListener errorListener) {
        super(method, apiPath, listener, errorListener);
    }


    @Override
    public String GetApiPath() {
        return URL;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<>();
        map.put("loginname", loginname);

        return map;
    }

    @Override
    public Class<IsRegisterResponse> getResponseClass() {
        return IsRegisterResponse.class;
    }


    public String getLoginname() {
        return loginname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }
}
