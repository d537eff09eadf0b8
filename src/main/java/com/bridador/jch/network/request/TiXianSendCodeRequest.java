/*
 * Asks the withdraw path to send an SMS code by POSTing the user id and the withdrawal password,
 * and the reply becomes TiXianSendCodeResponse. GetParameters builds a new map from the two fields
 * each time.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.TiXianSendCodeResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现发送短信验证码
 */
public class TiXianSendCodeRequest extends HttpRequest<TiXianSendCodeResponse> {

    private static final String APIPATH = "withdraw/apply_code";

    /** 用户id */
    private String userid;
    /** 提现密码 */
    private String password;

    public TiXianSendCodeRequest(Response.Listener<TiXianSendCodeResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<String, String>();
        // The key here is lowercase userid, while the other withdraw requests use userId, so the
        // spelling has to follow what each path expects.
        map.put("userid", userid);
        map.put("password", password);
        return map;
    }

    @Override
    public Class<TiXianSendCodeResponse> getResponseClass() {
        return TiXianSendCodeResponse.class;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
