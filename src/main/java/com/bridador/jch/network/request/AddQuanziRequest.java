/*
 * Creates a friend circle as a POST, sending the user id and circle name from their setters as two
 * form entries; the reply is read as AddQuanziResponse.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.AddQuanziResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 新建好友圈子（分组）
 */
public class AddQuanziRequest extends HttpRequest<AddQuanziResponse> {

    private static final String APIPATH = "2.0/mobi/relationNet/addGroup";

    /** 用户id */
    private String userid;
    /** 圈子名称 */
    private String name;

    public AddQuanziRequest(Response.Listener<AddQuanziResponse> listener, Response.ErrorListener errorListener) {
        // Method.POST and the path are fixed; only the listeners vary between call sites.
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        // Each call builds a new map, so setter calls made after one call change what the next
        // call returns.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", userid);
        map.put("name", name);
        return map;
    }

    @Override
    public Class<AddQuanziResponse> getResponseClass() {
        return AddQuanziResponse.class;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setName(String name) {
        this.name = name;
    }
}
