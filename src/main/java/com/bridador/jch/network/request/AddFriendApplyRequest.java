/*
 * Sends a friend application as a POST: callers fill the four fields by setter, GetParameters
 * copies them into a fresh map under the same key names, and getResponseClass names the type the
 * reply is read into.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.AddFriendApplyResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送添加好友申请
 */
public class AddFriendApplyRequest extends LlptHttpJsonRequest<AddFriendApplyResponse> {

    private static final String APIPATH = "2.0/mobi/relationNet/addApply";

    /** 自己的用户id */
    private String userid;
    /** 要添加的用户id */
    private String friendid;
    /** 验证信息 */
    private String content;
    /** 放入的分组id，未选为空串 */
    private String chatgroupid;

    public AddFriendApplyRequest(Response.Listener<AddFriendApplyResponse> listener, Response.ErrorListener errorListener) {
        // The same APIPATH goes to the superclass here and is returned by GetApiPath, so the two
        // always agree.
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", userid);
        map.put("friendid", friendid);
        map.put("content", content);
        // An unset field goes in as a null value, which HashMap accepts; the field note asks for
        // an empty string when no group is chosen.
        map.put("chatgroupid", chatgroupid);
        return map;
    }

    @Override
    public Class<AddFriendApplyResponse> getResponseClass() {
        return AddFriendApplyResponse.class;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setFriendid(String friendid) {
        this.friendid = friendid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setChatgroupid(String chatgroupid) {
        this.chatgroupid = chatgroupid;
    }
}
