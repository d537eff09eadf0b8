/*
 * Posts an id to the getTobeConfCountById path and types the reply as WaitAddNumResponse. The id
 * is read when GetParameters runs, so setId must come before the request is sent.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.WaitAddNumResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 代办请求参数封装类
 */
public class WaitAddNumRequest extends LlptHttpJsonRequest<WaitAddNumResponse>{

    private static final String APIPATH = "2.0/mobi/relationNet/getTobeConfCountById";
    private String id;

    public WaitAddNumRequest(Response.Listener<WaitAddNumResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST,APIPATH, listener, errorListener);
    }

    /**
     * The method and url passed here go to the base constructor, but GetApiPath still answers with
     * APIPATH.
     */
    public WaitAddNumRequest(int method, String url, Response.Listener<WaitAddNumResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> params = new HashMap<>();
        // An unset id is stored as a null value, which HashMap permits.
        params.put("id",id);
        return params;
    }

    @Override
    public Class<WaitAddNumResponse> getResponseClass() {
        return WaitAddNumResponse.class;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }
}
