/*
 * Describes a POST call to the message endpoint that takes a user id, a max id and a classes
 * value. It is built on HttpRequest, and its Volley listener receives a MessagePushResponse.
 * Callers set the three string fields through the setters before GetParameters runs. That method
 * copies them into a new map on every call, and any field left unset is sent as a null value.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.MessagePushResponse;

import java.util.HashMap;
import java.util.Map;

public class MessagePushRequest extends HttpRequest<MessagePushResponse>
{
    private static final String URL = "2.0/message/userandtypeandmax";
    private String userid;
    private String maxid;
    private String classes;


    public MessagePushRequest(Response.Listener<MessagePushResponse> listener, Response.ErrorListener errorListener)
    {
        super(Method.POST, URL, listener, errorListener);
    }

    /**
     * The method and path here reach only the superclass; GetApiPath always returns the fixed URL.
     */
    public MessagePushRequest(int method, String apiPath, Response.Listener<MessagePushResponse> listener, Response.ErrorListener errorListener)
    {
        super(method, apiPath, listener, errorListener);
    }


    @Override
    public String GetApiPath()
    {
        return URL;
    }

    @Override
    public Map<String, String> GetParameters()
    {
        Map<String, String> map = new HashMap<>();
        // All three keys are put even when a value is null, so the map always has exactly three
        // entries.
        map.put("userid", userid);
        map.put("maxid", maxid);
        map.put("classes", classes);

        return map;
    }

    @Override
    public Class<MessagePushResponse> getResponseClass()
    {
        return MessagePushResponse.class;
    }

    public String getUserid()
    {
        return userid;
    }

    public void setUserid(String userid)
    {
        this.userid = userid;
    }

    public String getMaxid()
    {
        return maxid;
    }

    public void setMaxid(String maxid)
    {
        this.maxid = maxid;
    }

    public String getClasses()
    {
        return classes;
    }

    public void setClasses(String classes)
    {
        this.classes = classes;
    }
}
