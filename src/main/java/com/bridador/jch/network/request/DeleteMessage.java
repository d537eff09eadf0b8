/*
 * Sends a POST that deletes one message by messageid and reads the reply as DeleMessageResponse.
 * The id must be set through setMessageid before GetParameters runs, because the map is built from
 * the field's value at that moment.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.DeleMessageResponse;

import java.util.HashMap;
import java.util.Map;

public class DeleteMessage extends HttpRequest<DeleMessageResponse> {
    private static final String URL="2.0/message/deletemessagebyid";

    public DeleteMessage(Response.Listener<DeleMessageResponse> callBack, Response.ErrorListener errorCallBack) {
        super(Method.POST, URL, callBack, errorCallBack);
    }

    /**
     * The method and URL are supplied by the caller, but GetApiPath does not change and returns
     * URL.
     */
    public DeleteMessage(int type, String url, Response.Listener<DeleMessageResponse> callBack, Response.ErrorListener errorCallBack) {
        super(type, url, callBack, errorCallBack);
    }

    //messageid 是 消息的id
    private String messageid;

    @Override
    public Map<String,String> GetParameters(){
        Map<String,String> map = new HashMap<String,String>();
        // Without a prior setMessageid, the key maps to null.
        map.put("messageid",messageid);
        return map;
    }

    @Override
    public Class<DeleMessageResponse> getResponseClass() {
        return DeleMessageResponse.class;
    }

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    @Override
    public String GetApiPath() {
        return URL;
    }

}
