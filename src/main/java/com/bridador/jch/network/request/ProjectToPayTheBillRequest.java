/*
 * Pages through paid bills grouped by project by POSTing the user id, page number and page size to
 * headman/bills/project, and parses the reply as ProjectToPayTheBillResponse.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.ProjectToPayTheBillResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 按项目的已付账单（分页）
 */
public class ProjectToPayTheBillRequest extends HttpRequest<ProjectToPayTheBillResponse> {

    private static final String APIPATH = "headman/bills/project";

    /** 用户id */
    private String userId;
    /** 页码 */
    private String currentPage;
    /** 每页条数 */
    private String pageSize;

    /**
     * The path given to the superclass and the one GetApiPath returns are the same constant, so
     * changing APIPATH moves both.
     */
    public ProjectToPayTheBillRequest(Response.Listener<ProjectToPayTheBillResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<String, String>();
        // A new HashMap is made on each call, so the returned map is not shared with earlier
        // calls, and a later setter call does not alter a map already handed out.
        map.put("userId", userId);
        map.put("currentPage", currentPage);
        map.put("pageSize", pageSize);
        return map;
    }

    @Override
    public Class<ProjectToPayTheBillResponse> getResponseClass() {
        return ProjectToPayTheBillResponse.class;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
