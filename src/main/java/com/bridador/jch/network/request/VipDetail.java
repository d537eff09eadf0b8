/*
 * Requests a user's member status by POST, sending only userId and expecting a VipDetailResponse.
 * There is only the listener constructor, so every instance uses POST and APIPATH, a public static
 * field that is not final and so can be reassigned.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.VipDetailResponse;

import java.util.HashMap;
import java.util.Map;

public class VipDetail extends HttpRequest<VipDetailResponse> {

    public static String APIPATH = "labour/getUserMemberStatus";

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String userId;

    public VipDetail(Response.Listener<VipDetailResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> params = new HashMap<>();
        // Null is stored here when setUserId was not called first.
        params.put("userId", userId);
        return params;

    }

    @Override
    public Class<VipDetailResponse> getResponseClass() {
        return VipDetailResponse.class;
    }
}
