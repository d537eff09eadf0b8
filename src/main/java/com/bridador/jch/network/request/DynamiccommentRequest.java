/*
 * Posts a comment on a dynamic post and expects a DynamiccommentResponse. The caller sets four
 * values through setters: the post id, the commenter, the person being answered, and the comment
 * text. GetParameters then puts all four into a new map under keys identical to the field names.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.DynamiccommentResponse;

import java.util.HashMap;
import java.util.Map;

public class DynamiccommentRequest extends HttpRequest<DynamiccommentResponse> {
    private static final String URL="2.0/dynamic/dynamiccomment";

    public DynamiccommentRequest(Response.Listener<DynamiccommentResponse> callBack, Response.ErrorListener errorCallBack) {
        super(Method.POST, URL, callBack, errorCallBack);
    }

    /**
     * The caller provides the method and URL, but GetApiPath is independent of them and returns
     * URL.
     */
    public DynamiccommentRequest(int type, String url, Response.Listener<DynamiccommentResponse> callBack, Response.ErrorListener errorCallBack) {
        super(type, url, callBack, errorCallBack);
    }

    //dynamicid 是 动态ID
    private String dynamicid;
    //userid 是 评论人ID
    private String userid;
    //responsedid 是 被点评人ID
    private String responsedid;
    //comment 是 评论内容
    private String comment;

    @Override
    public Map<String,String> GetParameters(){
        // All four keys are always added, so any field left unset reaches the map as null rather
        // than being left out.
        Map<String,String> map = new HashMap<String,String>();
        map.put("dynamicid",dynamicid);
        map.put("userid",userid);
        map.put("responsedid",responsedid);
        // The comment text goes into the map as given, with no trimming or length check in this
        // class.
        map.put("comment",comment);
        return map;
    }

    @Override
    public Class<DynamiccommentResponse> getResponseClass() {
        return DynamiccommentResponse.class;
    }

    public String getDynamicid() {
        return dynamicid;
    }

    public void setDynamicid(String dynamicid) {
        this.dynamicid = dynamicid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getResponsedid() {
        return responsedid;
    }

    public void setResponsedid(String responsedid) {
        this.responsedid = responsedid;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public String GetApiPath() {
        return URL;
    }

}
