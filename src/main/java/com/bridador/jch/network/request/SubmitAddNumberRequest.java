/*
 * Builds a POST to the relation-net add-friends path on the LlptHttpJsonRequest base. Callers fill
 * the user id, circle id and friend JSON through the setters. GetParameters then copies those
 * fields into a new map on every call, and getResponseClass names the class the reply is read
 * into.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.SubmitAddNumberResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 把选中的好友加进一个圈子（getOtherFriends 列出的好友）
 */
public class SubmitAddNumberRequest extends LlptHttpJsonRequest<SubmitAddNumberResponse> {

    private static final String APIPATH = "2.0/mobi/relationNet/addOtherFriends";

    /** 自己的用户id */
    private String id;
    /** 圈子id */
    private String chatgroupid;
    /** 要加入的好友：{data:[{id:'7'}{id:'9'}]} */
    private String jsonString;

    public SubmitAddNumberRequest(Response.Listener<SubmitAddNumberResponse> listener, Response.ErrorListener errorListener) {
        // The same APIPATH constant feeds the base constructor and GetApiPath, so the two cannot
        // disagree.
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        // A field whose setter was never called goes in as a null value, which HashMap accepts.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("chatgroupid", chatgroupid);
        map.put("jsonString", jsonString);
        return map;
    }

    @Override
    public Class<SubmitAddNumberResponse> getResponseClass() {
        return SubmitAddNumberResponse.class;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setChatgroupid(String chatgroupid) {
        this.chatgroupid = chatgroupid;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }
}
