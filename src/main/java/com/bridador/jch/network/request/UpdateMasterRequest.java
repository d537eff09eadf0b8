/*
 * Sends a user's two profession-id lists to the update-master path as a POST request, with
 * UpdateMasterResponse as the parse target. The setters store the values, and GetParameters copies
 * them into a new map when it is called. Because of that, all three fields must be set before the
 * parameters are read.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.UpdateMasterResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:修改带班信息请求
 */
public class UpdateMasterRequest extends HttpRequest<UpdateMasterResponse> {

    private static final String URL = "2.0/ownInfo/updateMaster";
    private String userid;
    private String masteridlist;//带班职业id
    private String slaveridlist;//不带班职业id

    public UpdateMasterRequest(Response.Listener<UpdateMasterResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, URL, listener, errorListener);
    }


    /**
     * Accepts any method and url, while GetApiPath still returns URL.
     */
    public UpdateMasterRequest(int method, String url, Response.Listener<UpdateMasterResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Map<String, String> GetParameters() {
        // Each id list travels as a single string. This class does no joining or splitting, so the
        // caller supplies text that is already formatted. An unset list is sent as null.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", userid);
        map.put("masteridlist",masteridlist);
        map.put("slaveridlist",slaveridlist);
        return map;
    }

    @Override
    public Class<UpdateMasterResponse> getResponseClass() {
        return UpdateMasterResponse.class;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getMasteridlist() {
        return masteridlist;
    }

    public void setMasteridlist(String masteridlist) {
        this.masteridlist = masteridlist;
    }

    public String getSlaveridlist() {
        return slaveridlist;
    }

    public void setSlaveridlist(String slaveridlist) {
        this.slaveridlist = slaveridlist;
    }

    @Override
    public String GetApiPath() {
        return URL;
    }
}
