/*
 * Describes a parameterless GET call for the labour type list, built on HttpRequest. Its
 * getResponseClass names LabourTypeResponse, the reply type defined alongside it.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class LabourTypeRequst extends HttpRequest<LabourTypeResponse> {
    private final static String APIPATH = "labour/type";

    /**
     * The listener parameter and the getResponseClass return type are raw, so the compiler does
     * not tie the listener's argument to LabourTypeResponse.
     */
    public LabourTypeRequst(Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.GET, APIPATH, listener, errorListener);
    }


    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> parameters = new HashMap<>(); // 注意这里返回一个空的Map

        return parameters;
    }

    @Override
    public Class getResponseClass() {
        return LabourTypeResponse.class; // 回传数据的class
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }
}
