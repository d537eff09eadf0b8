/*
 * Likes or unlikes a post as a POST carrying the post id, the user id and a like flag; the reply
 * is read as DynamicLikeResponse.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.DynamicLikeResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态点赞 / 取消点赞
 */
public class DynamicLikeRequest extends HttpRequest<DynamicLikeResponse> {

    private static final String APIPATH = "2.0/dynamic/like";

    /** 动态id */
    private String dynamicid;
    /** 用户id */
    private String userid;
    /** 0 点赞，1 取消点赞 */
    private String islike;

    public DynamicLikeRequest(Response.Listener<DynamicLikeResponse> listener, Response.ErrorListener errorListener) {
        // The path constant passed here is the same one that GetApiPath returns.
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        // A fresh map is built per call; unset fields become null values.
        Map<String, String> map = new HashMap<String, String>();
        map.put("dynamicid", dynamicid);
        map.put("userid", userid);
        // The flag is a string, so callers pass "0" to like or "1" to unlike; any other value goes
        // through unchecked.
        map.put("islike", islike);
        return map;
    }

    @Override
    public Class<DynamicLikeResponse> getResponseClass() {
        return DynamicLikeResponse.class;
    }

    public void setDynamicid(String dynamicid) {
        this.dynamicid = dynamicid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setIslike(String islike) {
        this.islike = islike;
    }
}
