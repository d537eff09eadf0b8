/*
 * Describes a POST call to the withdraw balance path that sends one userId, with TiXianResponse as
 * the parse target. The user id has to be set before GetParameters copies it into the map.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.TiXianResponse;

import java.util.HashMap;
import java.util.Map;

public class TiXianRequest extends HttpRequest<TiXianResponse>{
    private static final String URL = "withdraw/bankcards_balance";
    private String userId;

    public TiXianRequest(Response.Listener<TiXianResponse> responseListener, Response.ErrorListener errorListener) {
        super(Method.POST, URL, responseListener, errorListener);
    }

    /**
     * Takes any method and url, but GetApiPath keeps returning the private URL constant.
     */
    public TiXianRequest(int method, String url, Response.Listener<TiXianResponse> responseListener, Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
    }

    @Override
    public Map<String, String> GetParameters() {
        // A new map is made per call, so the value sent is whatever setUserId last stored. If it
        // was never set, the value is null.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId",userId);
        return map;
    }

    @Override
    public Class<TiXianResponse> getResponseClass() {
        return TiXianResponse.class;
    }

    @Override
    public String GetApiPath() {
        return URL;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
