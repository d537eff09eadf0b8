/*
 * Posts one id to "2.0/commonutil/getSlaveList" via the HttpRequest base and types the reply as
 * SecondaryResponse. The id is read from its field when GetParameters builds the map, so it must
 * be set before that call.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.SecondaryResponse;

import java.util.HashMap;
import java.util.Map;

public class SecondaryRequest extends HttpRequest<SecondaryResponse> {
    private static final String URL = "2.0/commonutil/getSlaveList";
    private String id;
    public SecondaryRequest(Response.Listener<SecondaryResponse> listener,
                       Response.ErrorListener errorListener) {
        super(Method.POST, URL, listener, errorListener);
    }
    /**
     * Caller-chosen method and URI; GetApiPath keeps returning the fixed URL.
     */
    public SecondaryRequest(int method, String uriString,
                       Response.Listener<SecondaryResponse> listener, Response.ErrorListener errorListener) {
        super(method, uriString, listener, errorListener);
    }

    @Override
    public Map<String, String> GetParameters() {
        // A single "id" entry, mapped to null if setId was never called.
        Map<String, String> params = new HashMap<String, String>();
        params.put("id",id);
        return params;
    }

    @Override
    public Class<SecondaryResponse> getResponseClass() {
        return SecondaryResponse.class;
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String GetApiPath() {
        return URL;
    }
}
