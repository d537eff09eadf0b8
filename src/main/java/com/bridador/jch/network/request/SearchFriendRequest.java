/*
 * Searches the caller's friends by nickname, POSTing the nickname and the caller's own id to
 * 2.0/mobi/relationNet/searchFriends. It extends LlptHttpJsonRequest and parses into
 * GetFriendsResponse, the same response class the SMS invite request uses.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.GetFriendsResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 按昵称搜索我的好友
 */
public class SearchFriendRequest extends LlptHttpJsonRequest<GetFriendsResponse> {

    private static final String APIPATH = "2.0/mobi/relationNet/searchFriends";

    /** 昵称 */
    private String nickname;
    /** 自己的用户id */
    private String id;

    /**
     * Both listeners are typed on GetFriendsResponse, so a success callback written for that class
     * can also receive these results.
     */
    public SearchFriendRequest(Response.Listener<GetFriendsResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<String, String>();
        // The nickname is sent as typed; no trimming or wildcard handling happens here.
        map.put("nickname", nickname);
        map.put("id", id);
        return map;
    }

    @Override
    public Class<GetFriendsResponse> getResponseClass() {
        return GetFriendsResponse.class;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setId(String id) {
        this.id = id;
    }
}
