/*
 * Describes one page of a POST labour list query. It is built on HttpRequest, and its Volley
 * listener receives the LabourListResponse defined alongside it. Callers set city, mode, page
 * number and page size through the setters, each held as a string. GetParameters copies all four
 * into a new map each time it runs.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class LabourListRequst extends HttpRequest<LabourListResponse> {

    // 参数
    private String city;
    private String currentPage;
    private String mode;
    private String sizePerPage;
    private StringBuffer buffer = new StringBuffer();

    public void setCity(String city) {
        this.city = city;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setSizePerPage(String sizePerPage) {
        this.sizePerPage = sizePerPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Public and not final; the constructor and GetApiPath each read its value at the moment they
     * run, so a reassignment between them changes what each sees.
     */
    public static String APIPATH = "labour/list";

    public LabourListRequst(Response.Listener<LabourListResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        HashMap<String, String> hashMap = new HashMap<>();
        // All four keys are put even when a setter was never called, so the map always has four
        // entries, with null values for unset fields.
        hashMap.put("city", city);
        hashMap.put("currentPage", currentPage);
        hashMap.put("mode", mode);
        hashMap.put("sizePerPage", sizePerPage);
        return hashMap;
    }

    @Override
    public Class<LabourListResponse> getResponseClass() {
        return LabourListResponse.class;
    }


}
