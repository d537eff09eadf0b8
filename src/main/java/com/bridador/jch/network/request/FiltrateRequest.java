/*
 * Sends a POST with no form fields to the project-city endpoint and names FiltrateResponse as the
 * reply type.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.FiltrateResponse;

import java.util.HashMap;
import java.util.Map;

public class FiltrateRequest extends HttpRequest<FiltrateResponse> {
    private static final String URL="2.0/commonutil/getProjectCity";

    public FiltrateRequest(Response.Listener<FiltrateResponse> callBack, Response.ErrorListener errorCallBack) {
        super(Method.POST, URL, callBack, errorCallBack);
    }

    /**
     * The method and URL come from the caller, but GetApiPath is unaffected and returns URL.
     */
    public FiltrateRequest(int type, String url, Response.Listener<FiltrateResponse> callBack, Response.ErrorListener errorCallBack) {
        super(type, url, callBack, errorCallBack);
    }


    @Override
    public Map<String,String> GetParameters(){
        // A new empty map is created on every call, so nothing is added to the request body.
        Map<String,String> map = new HashMap<String,String>();
        return map;
    }

    @Override
    public Class<FiltrateResponse> getResponseClass() {
        return FiltrateResponse.class;
    }

    @Override
    public String GetApiPath() {
        return URL;
    }

}
