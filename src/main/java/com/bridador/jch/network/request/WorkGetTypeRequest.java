/*
 * Posts a project id and an enrolling user id to the getprofession path and types the reply as
 * WorkGetTypeResponse. Both setters store their value without checks, and GetParameters copies the
 * fields into a fresh map on each call, so both should be set before the request is sent.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.WorkGetTypeResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 工种请求
 */
public class WorkGetTypeRequest extends LlptHttpJsonRequest<WorkGetTypeResponse>{

    private static final String APIPATH = "projectenroll/getprofession";
    // 项目Id
    private String projectid;
    private String enrollUserid;

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    public String getEnrollUserid() {
        return enrollUserid;
    }

    public void setEnrollUserid(String enrollUserid) {
        this.enrollUserid = enrollUserid;
    }

    public WorkGetTypeRequest(Response.Listener<WorkGetTypeResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST,APIPATH, listener, errorListener);
    }

    public WorkGetTypeRequest(int method, String url, Response.Listener<WorkGetTypeResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Map<String, String> GetParameters() {
        // The wire keys are all lower case ("projectid", "enrolluserid") even though the field is
        // enrollUserid, so renaming a field never changes what the server receives; an unset field
        // is sent as null.
        Map<String, String> params = new HashMap<>();
        params.put("projectid",projectid);
        params.put("enrolluserid",enrollUserid);
        return params;
    }

    @Override
    public Class<WorkGetTypeResponse> getResponseClass() {
        return WorkGetTypeResponse.class;
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }
}
