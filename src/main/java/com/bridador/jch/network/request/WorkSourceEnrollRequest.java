/*
 * Posts an enrollment made of a project id plus a profession list that the caller has already
 * packed into one String, answered as WorkSourceEnrollResponse. The class offers only setters and
 * a single POST constructor, and each GetParameters call rebuilds the map from the current fields.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.WorkSourceEnrollResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 报名请求
 */
public class WorkSourceEnrollRequest extends HttpRequest<WorkSourceEnrollResponse> {

    private static final String URL = "2.0/Project/addProjectEnroll";
    // 项目Id
    private String projectid;
    // 工种id列表
    private String professionList;

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    public void setProfessionList(String professionList) {
        this.professionList = professionList;
    }

    public WorkSourceEnrollRequest(Response.Listener<WorkSourceEnrollResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST,URL, listener, errorListener);
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> params = new HashMap<>();
        params.put("projectid",projectid);
        // The key is "professionlist" in lower case, and the string is passed through as given,
        // with no splitting or encoding here.
        params.put("professionlist",professionList);
        return params;
    }


    @Override
    public Class<WorkSourceEnrollResponse> getResponseClass() {
        return WorkSourceEnrollResponse.class;
    }

    @Override
    public String GetApiPath() {
        return URL;
    }
}
