/*
 * Describes a POST call to the labour-cost detail path that sends a single userId parameter and
 * names TeamAddInitResponse as the class the reply is parsed into. GetParameters copies the userId
 * field at the moment it runs, so setUserId has to be called before the parameters are read.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.TeamAddInitResponse;

import java.util.HashMap;
import java.util.Map;

public class TeamAddInitRequest extends HttpRequest<TeamAddInitResponse> {
    public static final String URL = "headman/add_labour_cost/detail";
    private String userId;

    /**
     * Fixes the method to POST and the path to URL. The second constructor lets a caller choose
     * both the method and the url.
     */
    public  TeamAddInitRequest(Response.Listener<TeamAddInitResponse> responseListener, Response.ErrorListener errorListener) {
        super(Method.POST, URL,responseListener, errorListener);
    }

    public TeamAddInitRequest(int method, String url, Response.Listener<TeamAddInitResponse> responseListener, Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
    }

    @Override
    public Map<String, String> GetParameters() {
        // Builds a new map on every call, so a later setUserId is picked up. An unset userId goes
        // in as a null value, which HashMap accepts.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId",userId);
        return map;
    }

    @Override
    public String GetApiPath() {
        return URL;
    }

    @Override
    public Class<TeamAddInitResponse> getResponseClass() {
        return TeamAddInitResponse.class;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
