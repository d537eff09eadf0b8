/*
 * Pages through labour-cost bills a team leader has received by POSTing the user id, page and page
 * size to headman/bills/received, and returns a ProjectToPayTheBillBanZuResponse.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.ProjectToPayTheBillBanZuResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 班组长收到的劳务费账单（分页）
 */
public class ProjectToPayTheBillBanZuRequest extends HttpRequest<ProjectToPayTheBillBanZuResponse> {

    /**
     * Sibling of headman/bills/group and headman/bills/project; the three bill requests build
     * identical parameter maps and differ only in this path and in the response class.
     */
    private static final String APIPATH = "headman/bills/received";

    /** 用户id */
    private String userId;
    /** 页码 */
    private String currentPage;
    /** 每页条数 */
    private String pageSize;

    public ProjectToPayTheBillBanZuRequest(Response.Listener<ProjectToPayTheBillBanZuResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("currentPage", currentPage);
        // Page number and size are plain strings stored by the setters, and nothing here changes
        // them between calls, so the caller must set the next page itself.
        map.put("pageSize", pageSize);
        return map;
    }

    @Override
    public Class<ProjectToPayTheBillBanZuResponse> getResponseClass() {
        return ProjectToPayTheBillBanZuResponse.class;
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
