/*
 * Describes a POST check on whether a labour record exists for a user id. It is built on
 * HttpRequest, and its Volley listener receives a LabourIsExistResponse. Set the user id before
 * GetParameters runs, because an unset id goes into the map as a null value under its key.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.LabourIsExistResponse;

import java.util.HashMap;
import java.util.Map;

public class LabourIsExistRequest extends HttpRequest<LabourIsExistResponse> {
    private static final String URL = "password/labour/exist";
    private String userId;


    public LabourIsExistRequest(Response.Listener<LabourIsExistResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, URL, listener, errorListener);
    }

    /**
     * Forwards a custom method and path to the superclass, though GetApiPath keeps returning the
     * fixed URL.
     */
    public LabourIsExistRequest(int method, String apiPath, Response.Listener<LabourIsExistResponse> listener, Response.ErrorListener errorListener) {
        super(method, apiPath, listener, errorListener);
    }


    @Override
    public String GetApiPath() {
        return URL;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);

        return map;
    }

    @Override
    public Class<LabourIsExistResponse> getResponseClass() {
        return LabourIsExistResponse.class;
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
