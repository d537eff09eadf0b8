/*
 * Describes a POST call for one labour team's detail. It is built on HttpRequest, and its Volley
 * listener receives a LabourDetailResponse. The team id set through setLabourTeamId is the only
 * parameter and is read when GetParameters runs.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.LabourDetailResponse;

import java.util.HashMap;
import java.util.Map;

public class LabourDetailRequst extends HttpRequest<LabourDetailResponse> {
    /**
     * Public and not final, so other code can reassign it; the constructor and GetApiPath each
     * read whatever value it holds when they run.
     */
    public static String APIPATH = "labour/detail";

    private String labourTeamId;

    public String getLabourTeamId() {
        return labourTeamId;
    }

    public void setLabourTeamId(String labourTeamId) {
        this.labourTeamId = labourTeamId;
    }


    public LabourDetailRequst(Response.Listener<LabourDetailResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("labourTeamId", labourTeamId);
        return hashMap;
    }

    @Override
    public Class<LabourDetailResponse> getResponseClass() {
        return LabourDetailResponse.class;
    }
}
