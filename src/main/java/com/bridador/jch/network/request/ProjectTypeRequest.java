/*
 * Posts one id to "2.0/commonutil/getspecialtyList", the same path SpecialtyRequest uses, but
 * types the reply as ProjectTypeResponse. The id is read from the field each time GetParameters
 * builds its map, so it must be set before that call.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.ProjectTypeResponse;

import java.util.HashMap;
import java.util.Map;

public class ProjectTypeRequest extends HttpRequest<ProjectTypeResponse> {
    private static final String URL = "2.0/commonutil/getspecialtyList";
    private String id;
    public ProjectTypeRequest(Response.Listener<ProjectTypeResponse> listener,
                       Response.ErrorListener errorListener) {
        super(Method.POST, URL, listener, errorListener);
    }
    /**
     * For callers that supply the method and URI themselves; the fixed URL is still what
     * GetApiPath returns.
     */
    public ProjectTypeRequest(int method, String uriString,
                       Response.Listener<ProjectTypeResponse> listener, Response.ErrorListener errorListener) {
        super(method, uriString, listener, errorListener);
    }

    @Override
    public Map<String, String> GetParameters() {
        // The key "id" is sent as written; a missing id yields a null value rather than an absent
        // key.
        Map<String, String> params = new HashMap<String, String>();
        params.put("id",id);
        return params;
    }

    @Override
    public Class<ProjectTypeResponse> getResponseClass() {
        return ProjectTypeResponse.class;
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
