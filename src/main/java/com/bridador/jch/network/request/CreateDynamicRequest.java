/*
 * Publishes a post with text and images as a POST to the create path; GetParameters copies the
 * three setter values into a new form map, and the reply is read as CreateDynamicResponse.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.CreateDynamicResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 发布动态（要晒）：文字和图片
 */
public class CreateDynamicRequest extends HttpRequest<CreateDynamicResponse> {

    private static final String APIPATH = "2.0/dynamic/create";

    /** 发布人用户id */
    private String userid;
    /** 动态内容 */
    private String content;
    /** 图片，base64 以逗号分隔 */
    private String imgs;

    public CreateDynamicRequest(Response.Listener<CreateDynamicResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        // A new map is built on each call, so setter changes made after one call show up in the
        // next.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", userid);
        map.put("content", content);
        // The field note says the images arrive already base64-encoded and comma-joined; this
        // class sends the string as it is.
        map.put("imgs", imgs);
        return map;
    }

    @Override
    public Class<CreateDynamicResponse> getResponseClass() {
        return CreateDynamicResponse.class;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }
}
