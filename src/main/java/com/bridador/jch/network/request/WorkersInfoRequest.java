/*
 * Posts one id to the versioned getFriendDetail path and types the reply as WorkersInfoResponse.
 * It has the same shape as WorkersInfoPersonalRequest and differs only in its path and response
 * type.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.WorkersInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取雇工详情
 */
public class WorkersInfoRequest extends LlptHttpJsonRequest<WorkersInfoResponse> {

    private static final String APIPATH = "2.0/mobi/relationNet/getFriendDetail";
    private String id;

    public WorkersInfoRequest(Response.Listener<WorkersInfoResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST,APIPATH, listener, errorListener);
    }

    /**
     * GetApiPath returns APIPATH even when a different url is passed here.
     */
    public WorkersInfoRequest(int method, String url, Response.Listener<WorkersInfoResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> params = new HashMap<>();
        // The id is read at call time; if setId has not run, the map holds null under "id".
        params.put("id",id);
        return params;
    }

    @Override
    public Class<WorkersInfoResponse> getResponseClass() {
        return WorkersInfoResponse.class;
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
