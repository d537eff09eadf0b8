/*
 * Pages through paid bills grouped by team by POSTing the user id, page number and page size to
 * headman/bills/group, and expects a PaTtoShiftTheBillResponse. It has the same three fields and
 * keys as the received-bills and by-project requests, which differ only in path and response type.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.PaTtoShiftTheBillResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 按班组的已付账单（分页）
 */
public class PaTtoShiftTheBillRequest extends HttpRequest<PaTtoShiftTheBillResponse> {

    private static final String APIPATH = "headman/bills/group";

    /** 用户id */
    private String userId;
    /** 页码 */
    private String currentPage;
    /** 每页条数 */
    private String pageSize;

    public PaTtoShiftTheBillRequest(Response.Listener<PaTtoShiftTheBillResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        // "currentPage" and "pageSize" are the paging keys the headman requests use; the
        // project-list request sends "sizePerPage" instead.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("currentPage", currentPage);
        map.put("pageSize", pageSize);
        return map;
    }

    @Override
    public Class<PaTtoShiftTheBillResponse> getResponseClass() {
        return PaTtoShiftTheBillResponse.class;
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
