/*
 * Fetches one page of labour-cost payment applications by POSTing a user id, page number and page
 * size to headman/labour_cost/list, and returns a LabourCostResponse to the success listener.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.LabourCostResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 劳务费付款申请列表（分页）
 */
public class LabourCostRequest extends HttpRequest<LabourCostResponse> {

    private static final String APIPATH = "headman/labour_cost/list";

    /** 用户id */
    private String id;
    /** 页码 */
    private String currentPage;
    /** 每页条数 */
    private String pageSize;

    public LabourCostRequest(Response.Listener<LabourCostResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<String, String>();
        // The user id travels under the key "id", not "userId" as in the detail request, which is
        // why the setter is setId.
        map.put("id", id);
        map.put("currentPage", currentPage);
        // All three values are strings; any numeric conversion or range check is left to the
        // caller.
        map.put("pageSize", pageSize);
        return map;
    }

    @Override
    public Class<LabourCostResponse> getResponseClass() {
        return LabourCostResponse.class;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
