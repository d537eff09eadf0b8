/*
 * Describes a POST call for one personal-center information detail by id. It is built on
 * LlptHttpJsonRequest, and its Volley listener receives a MyInformationDetailsResponse. The id set
 * through setId is the only parameter and is copied into a new map whenever GetParameters runs, so
 * it must be set before then.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.MyInformationDetailsResponse;

import java.util.HashMap;
import java.util.Map;

public class MyInformationDetailsRequest extends LlptHttpJsonRequest<MyInformationDetailsResponse> {
    private static final String APIPATH ="/mobi/personalCenter/getInformationDetail";
    private String id;

    public MyInformationDetailsRequest(Response.Listener<MyInformationDetailsResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }


    /**
     * The given method and path go to the superclass only; GetApiPath returns the fixed path
     * either way.
     */
    public MyInformationDetailsRequest(int method, String apiPath, Response.Listener<MyInformationDetailsResponse> listener, Response.ErrorListener errorListener) {
        super(method, apiPath, listener, errorListener);
    }


    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);

        return map;
    }

    @Override
    public Class<MyInformationDetailsResponse> getResponseClass() {
        return MyInformationDetailsResponse.class;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
