/*
 * Sends a POST to the city endpoint with no form parameters. getResponseClass names
 * CraftCityResponse as the reply type that the base HttpRequest works with.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.CraftCityResponse;

import java.util.HashMap;
import java.util.Map;

public class CraftCityRequest extends HttpRequest<CraftCityResponse> {
    private static final String URL = "2.0/commonutil/usreCity";

    public CraftCityRequest(Response.Listener<CraftCityResponse> callBack, Response.ErrorListener errorCallBack) {
        super(Method.POST, URL, callBack, errorCallBack);
    }

    /**
     * The caller chooses the method and URL here, but GetApiPath still returns the URL constant,
     * not the url passed in.
     */
    public CraftCityRequest(int type, String url, Response.Listener<CraftCityResponse> callBack, Response.ErrorListener errorCallBack) {
        super(type, url, callBack, errorCallBack);
    }

    @Override
    public Class<CraftCityResponse> getResponseClass() {
        return CraftCityResponse.class;
    }

    @Override
    public Map<String, String> GetParameters() {
        // Each call returns a new empty map, so this request carries no form fields.
        Map<String, String> map = new HashMap<String, String>();
        return map;
    }

    @Override
    public String GetApiPath() {
        // Returns the fixed path whichever constructor built the object.
        return URL;
    }
}
