/*
 * Requests a user's blacklist entries through the LlptHttpJsonRequest base, using a POST to a
 * slash-prefixed path, and names GetBlackListByIdResponse as the reply type. setId stores the user
 * id, which GetParameters sends as the single field "id".
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.GetBlackListByIdResponse;

import java.util.HashMap;
import java.util.Map;

public class GetBlackListByIdRequest extends LlptHttpJsonRequest<GetBlackListByIdResponse> {
    private static final String APIPATH = "/mobi/personalCenter/getBlackListById";

    public GetBlackListByIdRequest(Response.Listener<GetBlackListByIdResponse> callBack, Response.ErrorListener errorCallBack) {
        super(Method.POST, APIPATH, callBack, errorCallBack);
    }

    /**
     * Even with a caller-supplied url, GetApiPath continues to return APIPATH.
     */
    public GetBlackListByIdRequest(int type, String url, Response.Listener<GetBlackListByIdResponse> callBack, Response.ErrorListener errorCallBack) {
        super(type, url, callBack, errorCallBack);
    }

    /**id 是 用户id
     */
    private String id;

    @Override
    public Map<String,String> GetParameters(){
        Map<String,String> map = new HashMap<String,String>();
        // The id is read when this method runs, and if setId was never called the key maps to
        // null.
        map.put("id",id);
        return map;
    }

    @Override
    public Class<GetBlackListByIdResponse> getResponseClass() {
        return GetBlackListByIdResponse.class;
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
