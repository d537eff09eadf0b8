/*
 * Sends a POST that deletes one comment by its id, with DeletecommentResponse as the reply type.
 * setId stores the id, and GetParameters copies it into a new single-entry map under "id" on every
 * call.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.DeletecommentResponse;

import java.util.HashMap;
import java.util.Map;

public class DeletecommentRequest extends HttpRequest<DeletecommentResponse> {
    private static final String URL="2.0/dynamic/deletecomment";

    public DeletecommentRequest(Response.Listener<DeletecommentResponse> callBack, Response.ErrorListener errorCallBack) {
        super(Method.POST, URL, callBack, errorCallBack);
    }

    /**
     * The method and URL are taken from the arguments, but GetApiPath is unaffected and returns
     * URL.
     */
    public DeletecommentRequest(int type, String url, Response.Listener<DeletecommentResponse> callBack, Response.ErrorListener errorCallBack) {
        super(type, url, callBack, errorCallBack);
    }

    //id 是 评论id
    private String id;

    @Override
    public Map<String,String> GetParameters(){
        Map<String,String> map = new HashMap<String,String>();
        // An id that was never set is sent as a null value.
        map.put("id",id);
        return map;
    }

    @Override
    public Class<DeletecommentResponse> getResponseClass() {
        return DeletecommentResponse.class;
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
