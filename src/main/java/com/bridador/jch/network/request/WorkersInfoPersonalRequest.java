/*
 * Posts one id to the getWorkMsg path and types the reply as WorkersInfoPersonalResponse. The id
 * is copied from the field on each GetParameters call, so setId must be called before sending.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.WorkersInfoPersonalResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取雇工详情
 */
public class WorkersInfoPersonalRequest extends LlptHttpJsonRequest<WorkersInfoPersonalResponse> {

    /**
     * This path starts with a slash, and GetApiPath returns it unchanged.
     */
    private static final String APIPATH = "/mobi/relationNet/getWorkMsg";
    private String id;

    public WorkersInfoPersonalRequest(Response.Listener<WorkersInfoPersonalResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST,APIPATH, listener, errorListener);
    }

    public WorkersInfoPersonalRequest(int method, String url, Response.Listener<WorkersInfoPersonalResponse> listener, Response.ErrorListener errorListener) {
        // Method and url given here reach the base class, yet GetApiPath still returns APIPATH.
        super(method, url, listener, errorListener);
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> params = new HashMap<>();
        // Null is stored when setId was skipped.
        params.put("id",id);
        return params;
    }

    @Override
    public Class<WorkersInfoPersonalResponse> getResponseClass() {
        return WorkersInfoPersonalResponse.class;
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
