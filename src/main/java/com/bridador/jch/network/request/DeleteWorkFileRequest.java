/*
 * Sends a POST that removes one work-history record by recordid and expects a
 * DeleteWorkFileResponse. setRecordid fills the single field, and GetParameters places it in a new
 * map under the key "recordid" each time it is called.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.DeleteWorkFileResponse;

import java.util.HashMap;
import java.util.Map;

public class DeleteWorkFileRequest extends HttpRequest<DeleteWorkFileResponse> {
    private static final String URL="2.0/ownInfo/deleteRecord";

    public DeleteWorkFileRequest(Response.Listener<DeleteWorkFileResponse> callBack, Response.ErrorListener errorCallBack) {
        super(Method.POST, URL, callBack, errorCallBack);
    }

    /**
     * The caller picks the method and URL, but GetApiPath still returns the fixed URL constant.
     */
    public DeleteWorkFileRequest(int type, String url, Response.Listener<DeleteWorkFileResponse> callBack, Response.ErrorListener errorCallBack) {
        super(type, url, callBack, errorCallBack);
    }

    /**recordid 是 工作履历的id
     */
    private String recordid;

    @Override
    public Map<String,String> GetParameters(){
        Map<String,String> map = new HashMap<String,String>();
        // The value is read at call time, and a record id that was never set goes in as null.
        map.put("recordid",recordid);
        return map;
    }

    @Override
    public Class<DeleteWorkFileResponse> getResponseClass() {
        return DeleteWorkFileResponse.class;
    }

    public String getRecordid() {
        return recordid;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }

    @Override
    public String GetApiPath() {
        return URL;
    }

}
