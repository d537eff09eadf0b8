/*
 * Lists or searches work postings page by page by POSTing seven string fields (order, city,
 * project type, page, page size, user id and keyword) to 2.0/Project/getProjectList, and parses a
 * SourceResponse. The class has no separate search mode: every call sends all seven keys, and the
 * caller decides which ones to fill.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.SourceResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 活源列表 / 搜索（分页）
 */
public class SourceRequest extends HttpRequest<SourceResponse> {

    private static final String APIPATH = "2.0/Project/getProjectList";

    /** 排序 */
    private String order;
    /** 城市id，空串为全国 */
    private String city;
    /** 项目类型（主身份id） */
    private String identityType;
    /** 页码，从0开始 */
    private String currentPage;
    /** 每页条数 */
    private String sizePerPage;
    /** 用户id，未登录为空串 */
    private String userid;
    /** 关键字 */
    private String keyword;

    public SourceRequest(Response.Listener<SourceResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("order", order);
        map.put("city", city);
        map.put("identityType", identityType);
        map.put("currentPage", currentPage);
        // Page size travels as "sizePerPage", not the "pageSize" key the headman paged requests
        // use, so code copied from them must rename it.
        map.put("sizePerPage", sizePerPage);
        map.put("userid", userid);
        // An unset keyword is sent as null, which is distinct from an empty string.
        map.put("keyword", keyword);
        return map;
    }

    @Override
    public Class<SourceResponse> getResponseClass() {
        return SourceResponse.class;
    }

    /**
     * Stored unchecked; the allowed ordering values are not defined in this class.
     */
    public void setOrder(String order) {
        this.order = order;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setSizePerPage(String sizePerPage) {
        this.sizePerPage = sizePerPage;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
