/*
 * Sends an SMS invitation by POSTing a phone number and message text to
 * 2.0/mobi/relationNet/sendInvite, and parses the reply with GetFriendsResponse, the class the
 * friend search also uses.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.GetFriendsResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 短信邀请好友
 */
public class SendMessageRequest extends HttpRequest<GetFriendsResponse> {

    private static final String APIPATH = "2.0/mobi/relationNet/sendInvite";

    /** 被邀请人手机号 */
    private String phone;
    /** 邀请内容 */
    private String message;

    public SendMessageRequest(Response.Listener<GetFriendsResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<String, String>();
        // Unlike the other relation-net requests, no caller id is put in the map; only the phone
        // number and the message go out.
        map.put("phone", phone);
        map.put("message", message);
        return map;
    }

    @Override
    public Class<GetFriendsResponse> getResponseClass() {
        return GetFriendsResponse.class;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * The message is sent exactly as set, so the invite text must be complete before the map is
     * built.
     */
    public void setMessage(String message) {
        this.message = message;
    }
}
