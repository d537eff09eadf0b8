/*
 * Describes a POST call to the project receive-list endpoint for one user id. It is built on
 * HttpRequest, and its Volley listener receives a MyThenWorkResponse. GetParameters builds a new
 * one-entry map from the user id each time it runs, so set the id first; an unset id is sent as
 * null.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.MyThenWorkResponse;

import java.util.HashMap;
import java.util.Map;

public class MyThenWorkRequest extends HttpRequest<MyThenWorkResponse> {
    private static final String URL ="2.0/Project/getMyReceiveList";
    private String userid;

    public MyThenWorkRequest(Response.Listener<MyThenWorkResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, URL, listener, errorListener);
    }


    /**
     * The method and path here reach only the superclass; GetApiPath answers with the fixed URL.
     */
    public MyThenWorkRequest(int method, String apiPath, Response.Listener<MyThenWorkResponse> listener, Response.ErrorListener errorListener) {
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
    public Class<MyThenWorkResponse> getResponseClass() {
        return MyThenWorkResponse.class;
    }


    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

}
