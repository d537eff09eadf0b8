/*
 * Describes a POST call to the master relations endpoint for one id. It is built on HttpRequest,
 * and its Volley listener receives a MasterRelationsResponse. The id set through setId becomes the
 * single parameter and is read each time GetParameters builds its map.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.MasterRelationsResponse;

import java.util.HashMap;
import java.util.Map;

public class MasterRelationsRequest extends HttpRequest<MasterRelationsResponse> {
    private static final String URL ="2.0/commonutil/master/relations";
    private String id;

    public MasterRelationsRequest(Response.Listener<MasterRelationsResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, URL, listener, errorListener);
    }


    /**
     * Sends the given method and path to the superclass only; GetApiPath still answers with the
     * fixed URL.
     */
    public MasterRelationsRequest(int method, String apiPath, Response.Listener<MasterRelationsResponse> listener, Response.ErrorListener errorListener) {
        super(method, apiPath, listener, errorListener);
    }


    @Override
    public String GetApiPath() {
        return URL;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);

        return map;
    }

    @Override
    public Class<MasterRelationsResponse> getResponseClass() {
        return MasterRelationsResponse.class;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
