/*
 * Asks for the friends two users share, as a POST carrying both ids; the reply is read as
 * GetCommonFriendResponse.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.GetCommonFriendResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取与某人的共同好友
 */
public class GetCommonFriendRequest extends HttpRequest<GetCommonFriendResponse> {

    private static final String APIPATH = "2.0/mobi/relationNet/getCommonFriends";

    /** 自己的用户id */
    private String id;
    /** 对方的用户id */
    private String userid;

    public GetCommonFriendRequest(Response.Listener<GetCommonFriendResponse> listener, Response.ErrorListener errorListener) {
        // The path passed here is the same constant that GetApiPath returns.
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<String, String>();
        // id holds the caller and userid the other person, as in DeleteFriendRequest but unlike
        // AddFriendApplyRequest, where userid is the caller.
        map.put("id", id);
        map.put("userid", userid);
        return map;
    }

    @Override
    public Class<GetCommonFriendResponse> getResponseClass() {
        return GetCommonFriendResponse.class;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
