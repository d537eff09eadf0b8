/*
 * Describes a POST call for the labour city list. It is built on HttpRequest, and its Volley
 * listener receives a LabourCityResponse. Callers set no fields, so the request carries no
 * parameters and is complete as soon as it is constructed.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.LabourCityResponse;

import java.util.HashMap;
import java.util.Map;

public class LabourCityRequst extends HttpRequest<LabourCityResponse> {
    private final static String APIPATH = "/labour/getLabourCity";

    public LabourCityRequst(Response.Listener<LabourCityResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }


    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> parameters = new HashMap<>(); // 注意这里返回一个空的Map

        return parameters;
    }

    @Override
    public Class<LabourCityResponse> getResponseClass() {
        return LabourCityResponse.class; // 回传数据的class
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }
}
