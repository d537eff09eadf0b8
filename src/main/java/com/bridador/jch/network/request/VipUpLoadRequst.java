/*
 * Posts a membership application in which the whole entity travels as the single string returned
 * by getupJson under the key applyMember. The reply is read as a plain HttpResponse rather than a
 * dedicated subtype.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.entity.VipUpLoadEntity;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.HttpResponse;

import java.util.HashMap;
import java.util.Map;

public class VipUpLoadRequst extends HttpRequest<HttpResponse> {
    public static String APIPATH = "labour/member/apply";

    public VipUpLoadRequst(Response.Listener<HttpResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    public void setVipUpLoadEntity(VipUpLoadEntity vipUpLoadEntity) {
        this.vipUpLoadEntity = vipUpLoadEntity;
    }

    private VipUpLoadEntity vipUpLoadEntity;

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> params = new HashMap<>();
        // setVipUpLoadEntity must run before this, since the entity is dereferenced here and a
        // null field throws NullPointerException.
        params.put("applyMember", vipUpLoadEntity.getupJson());
        return params;
    }

    @Override
    public Class<HttpResponse> getResponseClass() {
        return HttpResponse.class;
    }
}
