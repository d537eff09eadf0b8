/*
 * Builds a request to the 2.0/commonutil/uploadImage path as an HttpRequest typed to
 * UpLoadPicResponse. The caller fills the fields through the setters before the request is sent,
 * since GetParameters reads them at call time; getResponseClass supplies the class for the reply.
 */
package com.bridador.jch.network;

import com.android.volley.Request;
import com.android.volley.Response;
import com.bridador.jch.network.response.UpLoadPicResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传图片接口
 */
public class UpLoadPicRequest extends HttpRequest<UpLoadPicResponse>{

    private String imagedata;
    private String index;
    private String type;
    private String userid;

    /**
     * Used both as the URL passed by the two-argument constructor and as the value returned by
     * GetApiPath.
     */
    private static final String URL = "2.0/commonutil/uploadImage";

    public UpLoadPicRequest(Response.Listener<UpLoadPicResponse> listener, Response.ErrorListener error) {
        super(Request.Method.POST, URL, listener, error);
    }

    public UpLoadPicRequest(int method, String url, Response.Listener<UpLoadPicResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Map<String, String> GetParameters() {
        // A new map is built on every call from the current field values, so setters called later
        // still take effect; unset fields go in as null values.
        Map<String, String> parameters = new HashMap<>();
        parameters.put("imagedata", imagedata);
        parameters.put("index", index);
        parameters.put("type", type);
        return parameters;
    }

    @Override
    public Class<UpLoadPicResponse> getResponseClass() {
        return UpLoadPicResponse.class;
    }

    public String getImagedata() {
        return imagedata;
    }

    public void setImagedata(String imagedata) {
        this.imagedata = imagedata;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public String GetApiPath() {
        return URL;
    }
}
