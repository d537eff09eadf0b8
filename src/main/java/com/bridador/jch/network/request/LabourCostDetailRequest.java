/*
 * Requests one page of a labour-cost payment application's detail by POSTing four string fields to
 * headman/labour_cost/detail_by_id, with the answer typed as LabourCostDetailResponse. Callers
 * fill payment id, user id, page and page size through the setters, and the parameter map is then
 * read from those fields.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.LabourCostDetailResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 劳务费付款申请详情
 */
public class LabourCostDetailRequest extends HttpRequest<LabourCostDetailResponse> {

    /**
     * Relative path passed to the superclass constructor and returned by GetApiPath; both read
     * this one constant, so they cannot drift apart.
     */
    private static final String APIPATH = "headman/labour_cost/detail_by_id";

    /** 付款申请id */
    private String paymentId;
    /** 用户id */
    private String userId;
    /** 页码 */
    private String currentPage;
    /** 每页条数 */
    private String pageSize;

    public LabourCostDetailRequest(Response.Listener<LabourCostDetailResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        // A new map is built on every call, so it reflects the setters called up to that moment;
        // unset fields go in as null values.
        Map<String, String> map = new HashMap<String, String>();
        map.put("paymentId", paymentId);
        map.put("userId", userId);
        map.put("currentPage", currentPage);
        map.put("pageSize", pageSize);
        return map;
    }

    @Override
    public Class<LabourCostDetailResponse> getResponseClass() {
        return LabourCostDetailResponse.class;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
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
