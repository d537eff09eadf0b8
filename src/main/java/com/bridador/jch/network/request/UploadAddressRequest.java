/*
 * Uploads the phone's contacts as one JSON string together with the user id, in a POST to the
 * relation-net path. The reply is read into AddressListResponse, which carries only the base
 * status and message.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.AddressListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传通讯录
 */
public class UploadAddressRequest extends HttpRequest<AddressListResponse> {

    private static final String APIPATH = "2.0/mobi/relationNet/uploadContacts";

    /** 用户id */
    private String id;
    /** 通讯录：{data:[{cellphone:'..',name:'..'}]} */
    private String jsonString;

    public UploadAddressRequest(Response.Listener<AddressListResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<String, String>();
        // The whole contact list sits in a single form value, so that value grows with the address
        // book.
        map.put("id", id);
        map.put("jsonString", jsonString);
        return map;
    }

    @Override
    public Class<AddressListResponse> getResponseClass() {
        return AddressListResponse.class;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }
}
