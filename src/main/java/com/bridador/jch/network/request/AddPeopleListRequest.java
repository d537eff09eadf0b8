/*
 * Builds a POST request to /mobi/relationNet/getTobeConfMsgById as an LlptHttpJsonRequest typed to
 * AddPeopleListResponse; its one parameter is id.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.AddPeopleListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * description:获取待确认名单列表的请求
 */

public class AddPeopleListRequest extends LlptHttpJsonRequest<AddPeopleListResponse> {

    /**
     * This path has no 2.0 segment, unlike the path in AddNumbersRequest.
     */
    private static final String APIPATH = "/mobi/relationNet/getTobeConfMsgById";
    private String id;

    public AddPeopleListRequest(Response.Listener<AddPeopleListResponse> listener, Response.ErrorListener error) {
        super(Method.POST, APIPATH, listener, error);
    }

    public AddPeopleListRequest(int httpMethod, String url, Response.Listener<AddPeopleListResponse> listener, Response.ErrorListener errorListener) {
        super(httpMethod, url, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        // A new single-entry map is built on each call, so setId must run before the parameters
        // are read; if it never does, id maps to null.
        Map<String,String> personParam = new HashMap<>();
        personParam.put("id",id);
        return personParam;
    }

    @Override
    public Class<AddPeopleListResponse> getResponseClass() {
        return AddPeopleListResponse.class;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
