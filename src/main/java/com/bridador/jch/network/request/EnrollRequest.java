/*
 * Requests an enrollment list over POST and reads the reply as EnrollResponse. The caller sets
 * projectid and professionid through their setters, and GetParameters copies both into a new map
 * under keys of the same names.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.EnrollResponse;

import java.util.HashMap;
import java.util.Map;

public class EnrollRequest extends HttpRequest<EnrollResponse> {
    private static final String URL="2.0/Project/getEnrollList";

    public EnrollRequest(Response.Listener<EnrollResponse> callBack, Response.ErrorListener errorCallBack) {
        super(Method.POST, URL, callBack, errorCallBack);
    }

    /**
     * The caller chooses the method and URL, but GetApiPath still returns the URL constant.
     */
    public EnrollRequest(int type, String url, Response.Listener<EnrollResponse> callBack, Response.ErrorListener errorCallBack) {
        super(type, url, callBack, errorCallBack);
    }

    /**projectid是  工程ID
     */
    private String projectid;
    /**
     * Sent as "professionid" next to projectid, and null if never set.
     */
    private String professionid;

    @Override
    public Map<String,String> GetParameters(){
        Map<String,String> map = new HashMap<String,String>();
        // Both keys are always present, so an unset field goes out with a null value.
        map.put("projectid",projectid);
        map.put("professionid",professionid);
        return map;
    }

    @Override
    public Class<EnrollResponse> getResponseClass() {
        return EnrollResponse.class;
    }

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    public String getProfessionid() {
        return professionid;
    }

    public void setProfessionid(String professionid) {
        this.professionid = professionid;
    }

    @Override
    public String GetApiPath() {
        return URL;
    }

}
