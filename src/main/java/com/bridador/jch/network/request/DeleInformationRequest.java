/*
 * Sends a POST that withdraws one item, identified by intelligenceid, with DeleInformationResponse
 * as the reply type. The caller creates the request, calls setIntelligenceid, and then
 * GetParameters copies that value into the single form field of the same name.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.DeleInformationResponse;

import java.util.HashMap;
import java.util.Map;

public class DeleInformationRequest extends HttpRequest<DeleInformationResponse> {
    private static final String URL="2.0/intelligenceInfo/cancelIntelligence";

    public DeleInformationRequest(Response.Listener<DeleInformationResponse> callBack, Response.ErrorListener errorCallBack) {
        super(Method.POST, URL, callBack, errorCallBack);
    }

    /**
     * The method and URL come from the caller, but GetApiPath is unaffected and keeps returning
     * URL.
     */
    public DeleInformationRequest(int type, String url, Response.Listener<DeleInformationResponse> callBack, Response.ErrorListener errorCallBack) {
        super(type, url, callBack, errorCallBack);
    }

    /**intelligenceid：要删除的智能投放消息ID
     */
    private String intelligenceid;

    @Override
    public Map<String,String> GetParameters(){
        Map<String,String> map = new HashMap<String,String>();
        // If setIntelligenceid was never called, the key is still added with a null value, since
        // HashMap accepts null values.
        map.put("intelligenceid",intelligenceid);
        return map;
    }

    @Override
    public Class<DeleInformationResponse> getResponseClass() {
        return DeleInformationResponse.class;
    }

    public String getIntelligenceid() {
        return intelligenceid;
    }

    public void setIntelligenceid(String intelligenceid) {
        this.intelligenceid = intelligenceid;
    }

    @Override
    public String GetApiPath() {
        return URL;
    }

}
