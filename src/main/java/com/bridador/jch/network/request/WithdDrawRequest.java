/*
 * Submits a withdrawal: the user id, withdrawal password, SMS code, amount and card id go out in
 * one POST. The reply becomes WithdDrawResponse, whose boolean data reports success. All five
 * values come from the setters and are copied into a fresh map on each GetParameters call.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.WithdDrawResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请提现
 */
public class WithdDrawRequest extends HttpRequest<WithdDrawResponse> {

    private static final String APIPATH = "withdraw/apply";

    /** 用户id */
    private String userId;
    /** 提现密码 */
    private String password;
    /** 验证码 */
    private String code;
    /** 金额 */
    private String amount;
    /** 银行卡id */
    private String cardId;

    public WithdDrawRequest(Response.Listener<WithdDrawResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("password", password);
        map.put("code", code);
        // The amount is sent exactly as the caller gave it, so "12.50" stays "12.50"; nothing here
        // parses it or rounds it.
        map.put("amount", amount);
        map.put("cardId", cardId);
        return map;
    }

    @Override
    public Class<WithdDrawResponse> getResponseClass() {
        return WithdDrawResponse.class;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
}
