/*
 * Fetches the caller's uploaded contact list as a POST whose only form entry is the caller's id;
 * the reply is read as GetContactsResponse.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.GetContactsResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 已上传的通讯录（每个号码是否已注册、是否已是好友）
 */
public class GetContactsRequest extends HttpRequest<GetContactsResponse> {

    private static final String APIPATH = "2.0/mobi/relationNet/getContacts";

    /** 自己的用户id */
    private String id;

    public GetContactsRequest(Response.Listener<GetContactsResponse> listener, Response.ErrorListener errorListener) {
        // The path and the POST method are fixed here.
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<String, String>();
        // The key is id, not userid as in most sibling requests; an unset id goes in as a null
        // value.
        map.put("id", id);
        return map;
    }

    @Override
    public Class<GetContactsResponse> getResponseClass() {
        return GetContactsResponse.class;
    }

    public void setId(String id) {
        this.id = id;
    }
}
