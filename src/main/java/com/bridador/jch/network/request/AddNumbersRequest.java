/*
 * Builds a request to /2.0/mobi/relationNet/getOtherFriends as an LlptHttpJsonRequest whose reply
 * is parsed as GetFriendsResponse. The caller sets id, chatgroupid and jsonString, which
 * GetParameters places in a new map on each call.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.GetFriendsResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加好友号码
 */

public class AddNumbersRequest extends LlptHttpJsonRequest<GetFriendsResponse> {
    private static final String APIPATH = "/2.0/mobi/relationNet/getOtherFriends";
    private String id;
    private String chatgroupid;
    /**
     * Sent as a single string parameter; any JSON it carries must already be serialized by the
     * caller, as nothing here builds or checks it.
     */
    private String jsonString;

    /**
     * POST to APIPATH; the four-argument constructor lets a caller pick the method and URL
     * instead.
     */
    public AddNumbersRequest(Response.Listener<GetFriendsResponse> listener, Response.ErrorListener error) {
        super(Method.POST, APIPATH, listener, error);
    }

    public AddNumbersRequest(int httpMethod, String url, Response.Listener<GetFriendsResponse> listener, Response.ErrorListener errorListener) {
        super(httpMethod, url, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        // Unset fields go in as null values.
        Map<String,String> param = new HashMap<>();
        param.put("id",id);
        param.put("chatgroupid",chatgroupid);
        param.put("jsonString",jsonString);
        return param;
    }

    @Override
    public Class<GetFriendsResponse> getResponseClass() {
        return GetFriendsResponse.class;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatgroupid() {
        return chatgroupid;
    }

    public void setChatgroupid(String chatgroupid) {
        this.chatgroupid = chatgroupid;
    }

    public String getJsonString() {
        return jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }
}
