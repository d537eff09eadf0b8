/*
 * Loads one page of the caller's past posts as a POST with the user id, page number and page size,
 * all as strings; the reply is read as HistoryDynamicResponse.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.HistoryDynamicResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的历史动态（分页）
 */
public class HistoryDynamicRequest extends HttpRequest<HistoryDynamicResponse> {

    private static final String APIPATH = "2.0/dynamic/history/mine";

    /** 用户id */
    private String userid;
    /** 页码，从0开始 */
    private String currentPage;
    /** 每页条数 */
    private String sizePerPage;

    public HistoryDynamicRequest(Response.Listener<HistoryDynamicResponse> listener, Response.ErrorListener errorListener) {
        // The path passed here is the same constant that GetApiPath returns.
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        // The map is built fresh on each call from the current field values.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", userid);
        // With pages counted from 0, currentPage "2" and sizePerPage "10" ask for the third page
        // of ten, items 21 to 30.
        map.put("currentPage", currentPage);
        map.put("sizePerPage", sizePerPage);
        return map;
    }

    @Override
    public Class<HistoryDynamicResponse> getResponseClass() {
        return HistoryDynamicResponse.class;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setSizePerPage(String sizePerPage) {
        this.sizePerPage = sizePerPage;
    }
}
