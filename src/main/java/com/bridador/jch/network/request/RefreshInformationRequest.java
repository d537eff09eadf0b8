/*
 * Posts one intelligenceid to "2.0/intelligenceInfo/refreshIntelligence" through the HttpRequest
 * base, and the reply is typed as RefreshInformationResponse. The id is copied into a fresh map
 * each time GetParameters runs, so a value set through the setter after construction still takes
 * effect.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.RefreshInformationResponse;

import java.util.HashMap;
import java.util.Map;

public class RefreshInformationRequest extends HttpRequest<RefreshInformationResponse> {
    private static final String URL = "2.0/intelligenceInfo/refreshIntelligence";
    private String intelligenceid;
    public RefreshInformationRequest(Response.Listener<RefreshInformationResponse> listener,
                                     Response.ErrorListener errorListener) {
        super(Method.POST, URL, listener, errorListener);
    }
    /**
     * Caller-chosen method and URI; GetApiPath still answers with the fixed URL.
     */
    public RefreshInformationRequest(int method, String uriString,
                                     Response.Listener<RefreshInformationResponse> listener, Response.ErrorListener errorListener) {
        super(method, uriString, listener, errorListener);
    }

    @Override
    public Map<String, String> GetParameters() {
        // The key "intelligenceid" is all lower case, matching the field; an unset id goes in as a
        // null value.
        Map<String, String> params = new HashMap<String, String>();
        params.put("intelligenceid",intelligenceid);
        return params;
    }

    @Override
    public Class<RefreshInformationResponse> getResponseClass() {
        return RefreshInformationResponse.class;
    }

    public String getIntelligenceid() {
        return intelligenceid;
    }

    public void setIntelligenceid(String intelligenceid) {
        this.intelligenceid = intelligenceid;
    }

    @Override
    public String GetApiPath() {
        return URL;
    }
}
