/*
 * Fetches the projects linked to one id through the LlptHttpJsonRequest base, using a POST to a
 * slash-prefixed path, and reads the reply as GetProjectByUseridResponse. setId holds the id,
 * which GetParameters sends as the single field "id".
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.GetProjectByUseridResponse;

import java.util.HashMap;
import java.util.Map;

public class DownWorksRequest extends LlptHttpJsonRequest<GetProjectByUseridResponse> {
    private static final String APIPATH = "/mobi/relationNet/getAcepProByUserid";

    public DownWorksRequest(Response.Listener<GetProjectByUseridResponse> callBack, Response.ErrorListener errorCallBack) {
        super(Method.POST, APIPATH, callBack, errorCallBack);
    }

    /**
     * Even when a url is passed here, GetApiPath still reports the APIPATH constant.
     */
    public DownWorksRequest(int type, String url, Response.Listener<GetProjectByUseridResponse> callBack, Response.ErrorListener errorCallBack) {
        super(type, url, callBack, errorCallBack);
    }

    /**id 是 根据id得到提供者的项目文件
     */
    private String id;

    @Override
    public Map<String,String> GetParameters(){
        Map<String,String> map = new HashMap<String,String>();
        // The value is read when this method is called, and an id that was never set is sent as
        // null.
        map.put("id",id);
        return map;
    }

    @Override
    public Class<GetProjectByUseridResponse> getResponseClass() {
        return GetProjectByUseridResponse.class;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

}
