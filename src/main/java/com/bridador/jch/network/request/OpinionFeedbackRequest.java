/*
 * Submits user feedback by POSTing the user id and the feedback text to 2.0/ftfeedback/add,
 * returning an OpinionFeedbackResponse to the listener.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.OpinionFeedbackResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class OpinionFeedbackRequest extends HttpRequest<OpinionFeedbackResponse> {

    private static final String APIPATH = "2.0/ftfeedback/add";

    /** 用户id */
    private String userid;
    /** 反馈内容 */
    private String content;

    public OpinionFeedbackRequest(Response.Listener<OpinionFeedbackResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<String, String>();
        // The content is sent as given, with no length limit or empty check here, so a caller that
        // wants to refuse blank feedback must do it before sending.
        map.put("userid", userid);
        map.put("content", content);
        return map;
    }

    @Override
    public Class<OpinionFeedbackResponse> getResponseClass() {
        return OpinionFeedbackResponse.class;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
