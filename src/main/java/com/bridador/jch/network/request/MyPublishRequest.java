/*
 * Describes a POST call for the list a user has published. It is built on HttpRequest, and its
 * Volley listener receives a MyPublishResponse. The user id set through setUserid is the single
 * parameter; an unset id goes into the map as null.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.MyPublishResponse;

import java.util.HashMap;
import java.util.Map;

public class MyPublishRequest extends HttpRequest<MyPublishResponse> {
    private static final String URL ="2.0/Project/getMyPublishList";
    private String userid;

    public MyPublishRequest(Response.Listener<MyPublishResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, URL, listener, errorListener);
    }


    /**
     * Only the superclass gets the custom method and path; GetApiPath keeps returning the fixed
     * URL.
     */
    public MyPublishRequest(int method, String apiPath, Response.Listener<MyPublishResponse> listener, Response.ErrorListener errorListener) {
        super(method, apiPath, listener, errorListener);
    }


    @Override
    public String GetApiPath() {
        return URL;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);

        return map;
    }

    @Override
    public Class<MyPublishResponse> getResponseClass() {
        return MyPublishResponse.class;
    }


    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

}
