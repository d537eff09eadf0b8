/*
 * Looks up a person to add by phone number, POSTing that number under "loginname" with the
 * searcher's own id to 2.0/mobi/relationNet/searchPeople, and parses a SearchPeopleResponse.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.SearchPeopleResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 按手机号搜索要添加的人
 */
public class SearchPeopleRequest extends HttpRequest<SearchPeopleResponse> {

    /**
     * Unlike the friend search beside it, this class extends HttpRequest rather than
     * LlptHttpJsonRequest, though both paths sit under 2.0/mobi/relationNet.
     */
    private static final String APIPATH = "2.0/mobi/relationNet/searchPeople";

    /** 手机号 */
    private String loginname;
    /** 自己的用户id */
    private String id;

    public SearchPeopleRequest(Response.Listener<SearchPeopleResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<String, String>();
        // The number is passed through without any format check.
        map.put("loginname", loginname);
        map.put("id", id);
        return map;
    }

    @Override
    public Class<SearchPeopleResponse> getResponseClass() {
        return SearchPeopleResponse.class;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public void setId(String id) {
        this.id = id;
    }
}
