/*
 * Builds a POST request to 2.0/ownInfo/addTags as an HttpRequest typed to AddLabelResponse,
 * carrying four string fields that GetParameters copies into a parameter map when called.
 */
package com.bridador.jch.network.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.AddLabelResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加标签的请求
 */

public class AddLabelRequest extends HttpRequest<AddLabelResponse> {
    private String tagedUserid;
    /**
     * Capitalised name, kept as the map key "Taguserid"; it is a different key from "tagedUserid",
     * so the two must not be confused when filling the request.
     */
    private String Taguserid;
    /**
     * tagids and tagoverids are each one String, so any list of ids is joined by the caller;
     * nothing here splits or checks them.
     */
    private String tagids;
    private String tagoverids;
    private static final String URL = "2.0/ownInfo/addTags";

    public AddLabelRequest(Response.Listener<AddLabelResponse> listener, Response.ErrorListener error) {
        super(Request.Method.POST, URL, listener, error);
    }

    public AddLabelRequest(int method, String url, Response.Listener<AddLabelResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String,String> params = new HashMap<>();
        params.put("tagedUserid",tagedUserid);
        params.put("Taguserid",Taguserid);
        params.put("tagids",tagids);
        params.put("tagoverids",tagoverids);
        return params;
    }

    @Override
    public Class<AddLabelResponse> getResponseClass() {
        return AddLabelResponse.class;
    }

    public String getTagedUserid() {
        return tagedUserid;
    }

    public void setTagedUserid(String tagedUserid) {
        this.tagedUserid = tagedUserid;
    }

    public String getTaguserid() {
        return Taguserid;
    }

    public void setTaguserid(String taguserid) {
        // No this. is needed because the parameter name differs from the field in the case of its
        // first letter.
        Taguserid = taguserid;
    }

    public String getTagids() {
        return tagids;
    }

    public void setTagids(String tagids) {
        this.tagids = tagids;
    }

    public String getTagoverids() {
        return tagoverids;
    }

    public void setTagoverids(String tagoverids) {
        this.tagoverids = tagoverids;
    }

    @Override
    public String GetApiPath() {
        return URL;
    }
}
