/*
 * Sends a POST that deletes one dynamic post by its id and expects a DeleteDynamicResponse. setId
 * stores the id, and each GetParameters call copies the current value into a new map, so a later
 * setId changes what the next call sends.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.DeleteDynamicResponse;

import java.util.HashMap;
import java.util.Map;

public class DeleteDynamicRequest extends HttpRequest<DeleteDynamicResponse> {
    private static final String URL="2.0/dynamic/delete";

    public DeleteDynamicRequest(Response.Listener<DeleteDynamicResponse> callBack, Response.ErrorListener errorCallBack) {
        super(Method.POST, URL, callBack, errorCallBack);
    }

    /**
     * The caller chooses the method and URL, but GetApiPath still reports the URL constant.
     */
    public DeleteDynamicRequest(int type, String url, Response.Listener<DeleteDynamicResponse> callBack, Response.ErrorListener errorCallBack) {
        super(type, url, callBack, errorCallBack);
    }

    /**是 动态ID
     */
    private String id;

    @Override
    public Map<String,String> GetParameters(){
        Map<String,String> map = new HashMap<String,String>();
        // An unset id is sent as a key whose value is null.
        map.put("id",id);
        return map;
    }

    @Override
    public Class<DeleteDynamicResponse> getResponseClass() {
        return DeleteDynamicResponse.class;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String GetApiPath() {
        return URL;
    }

}
