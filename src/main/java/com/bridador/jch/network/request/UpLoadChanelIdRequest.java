/*
 * Sends the push channel id together with a user id and a fixed device-type value to the
 * relation-net path as a POST request. The reply is parsed as UpLoadChanelIdResponse. Both ids
 * come from fields that are read when GetParameters runs.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.UpLoadChanelIdResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:上传推送channelId
 */

public class UpLoadChanelIdRequest extends HttpRequest<UpLoadChanelIdResponse>{

    private static final String APIPATH = "2.0/mobi/relationNet/addChannelId";

    /**
     * Accepts any method and url. GetApiPath still returns APIPATH.
     */
    public UpLoadChanelIdRequest(int method, String url, Response.Listener<UpLoadChanelIdResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public UpLoadChanelIdRequest(Response.Listener<UpLoadChanelIdResponse> responseListener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, responseListener, errorListener);
    }

    /**
     * Starts as an empty string rather than null, so an unset userid is sent as "". The unset
     * channelid, by contrast, is sent as null.
     */
    private String userid = "";
    private String channelid;

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid",userid);
        map.put("channelid",channelid);
        // The device type is a fixed literal on every call and cannot be changed through a setter.
        map.put("deviceType","3");
        return map;
    }

    @Override
    public Class<UpLoadChanelIdResponse> getResponseClass() {
        return UpLoadChanelIdResponse.class;
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }
}
