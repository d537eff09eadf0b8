/*
 * Asks for a work type list by POST with two filter ids, labourCategoryId and labourTeamId, and
 * types the reply as WorkTypeListResponse.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.WorkTypeListResponse;

import java.util.HashMap;
import java.util.Map;

public class WorkTypeListRequst extends HttpRequest<WorkTypeListResponse> {
    /**
     * APIPATH is public, static and not final, so assigning it elsewhere changes the path for
     * every later request of this class.
     */
    public static String APIPATH = "labour/workTypeList";

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    public void setLabourCategoryId(String labourCategoryId) {
        this.labourCategoryId = labourCategoryId;
    }

    public void setLaborTeamId(String laborTeamId) {
        this.laborTeamId = laborTeamId;
    }

    /**
     * Both fields default to the empty string, so an unset filter is sent as an empty value rather
     * than null.
     */
    private String labourCategoryId = "";
    private String laborTeamId ="";


    public WorkTypeListRequst(Response.Listener<WorkTypeListResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> params = new HashMap<>();
        params.put("labourCategoryId", labourCategoryId);
        // The key is spelled "labourTeamId" while the field and setter use laborTeamId.
        params.put("labourTeamId", laborTeamId);
        return params;
    }

    @Override
    public Class<WorkTypeListResponse> getResponseClass() {
        return WorkTypeListResponse.class;
    }
}
