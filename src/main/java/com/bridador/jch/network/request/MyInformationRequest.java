/*
 * Describes a POST call for a personal-center information list. It is built on
 * LlptHttpJsonRequest, and its Volley listener receives a MyInformationResponse. The list is
 * selected by a user type and a user id, both set through setters before GetParameters runs. That
 * method copies the two fields into a fresh map on each call.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.MyInformationResponse;

import java.util.HashMap;
import java.util.Map;

public class MyInformationRequest extends LlptHttpJsonRequest<MyInformationResponse> {
    private static final String APIPATH ="/mobi/personalCenter/getInformationList";
    private String usertype;
    private String userid;

    public MyInformationRequest(Response.Listener<MyInformationResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }


    /**
     * The method and path given here are passed to the superclass only; GetApiPath still returns
     * the constant.
     */
    public MyInformationRequest(int method, String apiPath, Response.Listener<MyInformationResponse> listener, Response.ErrorListener errorListener) {
        super(method, apiPath, listener, errorListener);
    }


    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<>();
        // Both keys are always present; a field left unset is sent as a null value.
        map.put("usertype", usertype);
        map.put("userid", userid);

        return map;
    }

    @Override
    public Class<MyInformationResponse> getResponseClass() {
        return MyInformationResponse.class;
    }


    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
