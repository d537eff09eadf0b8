/*
 * Builds a POST request that sends a single form field, the code, to the password/check_code path
 * and expects a LaborCheckCodeResponse back; the constructor hands the path and both Volley
 * listeners to HttpRequest, and setCode must run before the parameter map is built.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.LaborCheckCodeResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 校验劳务费密码的短信验证码
 */
public class LaborCheckCodeRequest extends HttpRequest<LaborCheckCodeResponse> {

    private static final String APIPATH = "password/check_code";

    /** 验证码 */
    private String code;

    public LaborCheckCodeRequest(Response.Listener<LaborCheckCodeResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<String, String>();
        // If setCode was never called, the map holds "code" mapped to null, since HashMap accepts
        // null values.
        map.put("code", code);
        return map;
    }

    @Override
    public Class<LaborCheckCodeResponse> getResponseClass() {
        return LaborCheckCodeResponse.class;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
