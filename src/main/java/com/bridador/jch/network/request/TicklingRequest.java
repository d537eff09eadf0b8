/*
 * Describes a POST call to the feedback detail path that sends the single id field, with
 * TicklingResponse as the parse target. setId must run before GetParameters reads the field.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.TicklingResponse;

import java.util.HashMap;
import java.util.Map;

public class TicklingRequest extends HttpRequest<TicklingResponse> {

    private static final String URL = "/2.0/ftfeedback/detail";
    private String id;

    public TicklingRequest(Response.Listener<TicklingResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, URL, listener, errorListener);
    }

    /**
     * Accepts any method and url. GetApiPath still returns the URL constant.
     */
    public TicklingRequest(int method, String url, Response.Listener<TicklingResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Map<String, String> GetParameters() {
        // Builds a one-entry map from the current id. An id that was never set is stored as a null
        // value.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id",id);
        return map;
    }

    @Override
    public Class<TicklingResponse> getResponseClass() {
        return TicklingResponse.class;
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
