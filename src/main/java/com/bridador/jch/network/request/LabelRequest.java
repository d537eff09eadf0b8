/*
 * Describes a POST call for a tag list keyed by one id. It is built on HttpRequest, and its Volley
 * listener receives a LabelResponse. The id set through setId is sent as the only parameter; if it
 * was never set, the map holds null under that key.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.LabelResponse;

import java.util.HashMap;
import java.util.Map;

public class LabelRequest extends HttpRequest<LabelResponse>
{
    private static final String URL = "2.0/commonutil/getTagList";
    private String id;


    public LabelRequest(Response.Listener<LabelResponse> listener, Response.ErrorListener errorListener)
    {
        super(Method.POST, URL, listener, errorListener);
    }

    /**
     * Passes the given method and path to the superclass, yet GetApiPath still reports the fixed
     * URL.
     */
    public LabelRequest(int method, String apiPath, Response.Listener<LabelResponse> listener, Response.ErrorListener errorListener)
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
        map.put("id", id);
        return map;
    }

    @Override
    public Class<LabelResponse> getResponseClass()
    {
        return LabelResponse.class;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }
}
