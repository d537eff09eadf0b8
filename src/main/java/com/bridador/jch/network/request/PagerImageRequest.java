/*
 * Builds a GET request whose path carries the list selector in its query string, so the parameter
 * map stays empty. The type constants pick the list: SLIDE gives "/2.0/blueapp/ad/list?type=0" and
 * ADVERTISMENT gives "/2.0/blueapp/ad/list?type=1".
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.PagerImageResponse;

import java.util.HashMap;
import java.util.Map;

public class PagerImageRequest extends LlptHttpJsonRequest<PagerImageResponse> {
    int type;
    public static final int ADVERTISMENT = 1;
    public static final int SLIDE = 0;
    public static final String APIPATH="/2.0/blueapp/ad/list?type=";

    public PagerImageRequest(int type, Response.Listener<PagerImageResponse> listener,
                             Response.ErrorListener errorListener) {
        super(Method.GET, APIPATH+type, listener, errorListener);
        this.type = type;
    }

    /**
     * This constructor leaves type at its default 0, so GetApiPath then yields the path ending in
     * "type=0", the SLIDE value, whatever uriString was passed.
     */
    public PagerImageRequest(int method, String uriString, Response.Listener<PagerImageResponse> listener,
                             Response.ErrorListener errorListener) {
        super(method, uriString, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH + type;
    }

    /**
     * Empty because the only input, type, already travels in the URL built from APIPATH plus type.
     */
    @Override
    public Map<String, String> GetParameters() {
        return new HashMap<String, String>();
    }

    @Override
    public Class<PagerImageResponse> getResponseClass() {
        return PagerImageResponse.class;
    }
}
