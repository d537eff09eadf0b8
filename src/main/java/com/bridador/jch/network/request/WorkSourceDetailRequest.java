/*
 * Fetches one project's details by POSTing a single projectid field to the project-detail path,
 * and the reply is read into WorkSourceDetailResponse. GetParameters returns a new one-entry map
 * on each call.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.WorkSourceDetailResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 活源详情
 */
public class WorkSourceDetailRequest extends HttpRequest<WorkSourceDetailResponse> {

    private static final String APIPATH = "2.0/Project/getProjectDetail";

    /** 项目id */
    private String projectid;

    public WorkSourceDetailRequest(Response.Listener<WorkSourceDetailResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<String, String>();
        // If setProjectid was never called, this entry holds null.
        map.put("projectid", projectid);
        return map;
    }

    @Override
    public Class<WorkSourceDetailResponse> getResponseClass() {
        return WorkSourceDetailResponse.class;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }
}
