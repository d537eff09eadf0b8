/*
 * Fetches second-degree contacts reached through one friend by POSTing the caller's id and that
 * friend's id to 2.0/mobi/relationNet/getRelationship2nd, and parses a SecondRelationResponse;
 * like the friend search, it extends LlptHttpJsonRequest.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.SecondRelationResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 通过某个好友认识的二度人脉
 */
public class SecondRelationRequest extends LlptHttpJsonRequest<SecondRelationResponse> {

    private static final String APIPATH = "2.0/mobi/relationNet/getRelationship2nd";

    /** 自己的用户id */
    private String userid;
    /** 好友的用户id */
    private String friendid;

    public SecondRelationRequest(Response.Listener<SecondRelationResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<String, String>();
        // Two distinct ids are needed: userid names the caller and friendid names the friend whose
        // contacts are listed, so swapping the setters would ask about the wrong person.
        map.put("userid", userid);
        map.put("friendid", friendid);
        return map;
    }

    @Override
    public Class<SecondRelationResponse> getResponseClass() {
        return SecondRelationResponse.class;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setFriendid(String friendid) {
        this.friendid = friendid;
    }
}
