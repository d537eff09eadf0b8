/*
 * Clears one category of a user's messages as a POST with two form fields, userid and classes; the
 * reply is read as DeleteAllMessageResponse.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.DeleteAllMessageResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 清空某一类消息
 */
public class DeleteAllMessage extends HttpRequest<DeleteAllMessageResponse> {

    private static final String APIPATH = "2.0/message/deleteallmessage";

    /** 用户id */
    private String userid;
    /** 消息类别：1 赞，2 评论，3 其他 */
    private String classes;

    public DeleteAllMessage(Response.Listener<DeleteAllMessageResponse> listener, Response.ErrorListener errorListener) {
        // The same constant serves as the request path here and as the result of GetApiPath.
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        // The map is built fresh on each call from the current field values.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", userid);
        // classes is a string, so callers pass "1", "2" or "3" as text; nothing here checks the
        // value.
        map.put("classes", classes);
        return map;
    }

    @Override
    public Class<DeleteAllMessageResponse> getResponseClass() {
        return DeleteAllMessageResponse.class;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }
}
