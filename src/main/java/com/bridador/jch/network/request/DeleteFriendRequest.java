/*
 * Removes a friend as a POST that sends two user ids; the reply is read as DeleteFriendResponse.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.DeleteFriendResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除好友
 */
public class DeleteFriendRequest extends HttpRequest<DeleteFriendResponse> {

    private static final String APIPATH = "2.0/mobi/relationNet/deleteFriend";

    /** 自己的用户id */
    private String id;
    /** 好友的用户id */
    private String userid;

    public DeleteFriendRequest(Response.Listener<DeleteFriendResponse> listener, Response.ErrorListener errorListener) {
        // The path and the POST method are fixed; only the two listeners vary.
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<String, String>();
        // Here id is the caller and userid the friend, the reverse of AddFriendApplyRequest, where
        // userid is the caller; swapping them names the wrong pair of users.
        map.put("id", id);
        map.put("userid", userid);
        return map;
    }

    @Override
    public Class<DeleteFriendResponse> getResponseClass() {
        return DeleteFriendResponse.class;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
