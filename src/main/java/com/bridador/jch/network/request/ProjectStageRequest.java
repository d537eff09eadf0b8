/*
 * Posts one id to "2.0/commonutil/getProjectStage" via the HttpRequest base, with replies typed as
 * ProjectStageResponse. The map is rebuilt from the current field on every GetParameters call, so
 * a setId made after construction is still picked up.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.ProjectStageResponse;

import java.util.HashMap;
import java.util.Map;

public class ProjectStageRequest extends HttpRequest<ProjectStageResponse> {
    private static final String URL = "2.0/commonutil/getProjectStage";
    private String id;
    public ProjectStageRequest(Response.Listener<ProjectStageResponse> listener,
                       Response.ErrorListener errorListener) {
        super(Method.POST, URL, listener, errorListener);
    }
    /**
     * Same fields and hooks, but the method and URI come from the caller; GetApiPath does not
     * follow uriString.
     */
    public ProjectStageRequest(int method, String uriString,
                       Response.Listener<ProjectStageResponse> listener, Response.ErrorListener errorListener) {
        super(method, uriString, listener, errorListener);
    }

    @Override
    public Map<String, String> GetParameters() {
        // Holds exactly one entry, which maps "id" to null if setId was never called.
        Map<String, String> params = new HashMap<String, String>();
        params.put("id",id);
        return params;
    }

    @Override
    public Class<ProjectStageResponse> getResponseClass() {
        return ProjectStageResponse.class;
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
