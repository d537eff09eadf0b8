/*
 * Describes one POST call for a single intelligence record by its id. It is built on HttpRequest,
 * and its Volley listener receives a GetIntelligenceByIdResponse. A caller constructs it and
 * stores the id with setIntelligenceid. The three overrides then supply the endpoint path, the
 * parameter map and the response class. The id is read only when GetParameters runs, so it has to
 * be set before then.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.GetIntelligenceByIdResponse;

import java.util.HashMap;
import java.util.Map;

public class IntelligenceDetailRequest extends HttpRequest<GetIntelligenceByIdResponse>
{
    private static final String URL = "2.0/intelligenceInfo/getIntelligenceById";
    private String intelligenceid;


    public IntelligenceDetailRequest(Response.Listener<GetIntelligenceByIdResponse> listener, Response.ErrorListener errorListener)
    {
        super(Method.POST, URL, listener, errorListener);
    }

    /**
     * Accepts any method and path for the superclass, but GetApiPath still returns the fixed
     * constant.
     */
    public IntelligenceDetailRequest(int method, String apiPath, Response.Listener<GetIntelligenceByIdResponse> listener, Response.ErrorListener errorListener)
    {
        super(method, apiPath, listener, errorListener);
    }


    @Override
    public String GetApiPath()
    {
        return URL;
    }

    @Override
    public Map<String, String> GetParameters()
    {
        Map<String, String> map = new HashMap<>();
        // If the setter was never called, the map holds a null value under this key.
        map.put("intelligenceid", intelligenceid);
        return map;
    }

    @Override
    public Class<GetIntelligenceByIdResponse> getResponseClass()
    {
        return GetIntelligenceByIdResponse.class;
    }

    public String getIntelligenceid()
    {
        return intelligenceid;
    }

    public void setIntelligenceid(String intelligenceid)
    {
        this.intelligenceid = intelligenceid;
    }
}
