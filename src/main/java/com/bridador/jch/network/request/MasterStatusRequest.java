/*
 * Describes a POST call to the commonutil list endpoint with one id. It is built on HttpRequest,
 * and its Volley listener receives a MasterStatusResponse. Set the id before GetParameters runs,
 * because an unset id is put in the map as null.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.MasterStatusResponse;

import java.util.HashMap;
import java.util.Map;

public class MasterStatusRequest extends HttpRequest<MasterStatusResponse> {
    private static final String URL ="2.0/commonutil/getMaterList";
    private String id;

    public MasterStatusRequest(Response.Listener<MasterStatusResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, URL, listener, errorListener);
    }


    /**
     * A custom method and path reach only the superclass; GetApiPath reports the constant
     * regardless.
     */
    public MasterStatusRequest(int method, String apiPath, Response.Listener<MasterStatusResponse> listener, Response.ErrorListener errorListener) {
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
    public Class<MasterStatusResponse> getResponseClass() {
        return MasterStatusResponse.class;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
