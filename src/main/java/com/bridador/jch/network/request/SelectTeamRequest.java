/*
 * Lists, one page at a time, the teams under a project that can be assigned labour cost, POSTing
 * the user id, project id, team-name filter, page and page size to headman/groups, and parses a
 * SelectTeamResponse. It is the only paged request here that carries a project id and a name
 * filter alongside the paging keys.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.SelectTeamResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 项目下可分配劳务费的班组（分页）
 */
public class SelectTeamRequest extends HttpRequest<SelectTeamResponse> {

    private static final String APIPATH = "headman/groups";

    /** 用户id */
    private String userId;
    /** 项目id */
    private String projectId;
    /** 班组名称（搜索） */
    private String groupName;
    /** 页码 */
    private String currentPage;
    /** 每页条数 */
    private String pageSize;

    public SelectTeamRequest(Response.Listener<SelectTeamResponse> listener, Response.ErrorListener errorListener) {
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
        map.put("projectId", projectId);
        // The search name goes in as set; leaving it unset sends null under "groupName".
        map.put("groupName", groupName);
        map.put("currentPage", currentPage);
        map.put("pageSize", pageSize);
        return map;
    }

    @Override
    public Class<SelectTeamResponse> getResponseClass() {
        return SelectTeamResponse.class;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    /**
     * Changes the filter for the next map built; the page number is not reset here when the name
     * changes.
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
