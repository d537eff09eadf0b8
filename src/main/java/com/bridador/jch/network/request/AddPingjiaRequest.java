/*
 * Builds a POST request to /mobi/personalCenter/addComent and parses the reply as
 * GetPingjiaResponse. Callers fill the ten string fields through the setters. GetParameters then
 * copies them into a new map under matching keys each time it is called, so the values must be set
 * before that call. Values are sent as given, with no checks on format or range.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.GetPingjiaResponse;

import java.util.HashMap;
import java.util.Map;

public class AddPingjiaRequest extends LlptHttpJsonRequest<GetPingjiaResponse> {
	/**
	 * Fixed relative path. The four-argument constructor can pass a different url, but GetApiPath
	 * still returns this value.
	 */
	private static final String APIPATH = "/mobi/personalCenter/addComent";
	private String comment_time;

	private String comment_userid;
	private String userid;
	private String usertype;
	private String projectid;
	private String score_1;
	private String score_2;
	private String score_3;
	private String score_4;
	private String content;

	/**
	 * Pins the method to POST and the url to APIPATH, so the caller chooses only the listeners.
	 */
	public AddPingjiaRequest(Response.Listener<GetPingjiaResponse> listener,
							 Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	public AddPingjiaRequest(int method, String url,
							 Response.Listener<GetPingjiaResponse> listener,
							 Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		// Every key gets an entry even when its field was never set, because HashMap stores null
		// values. For example, a request with only content set yields ten keys, nine of them null.
		Map<String, String> params = new HashMap<String, String>();
		params.put("comment_userid", comment_userid);
		params.put("userid", userid);
		params.put("usertype", usertype);
		params.put("projectid", projectid);

		// The four scores are strings, so no numeric range is enforced here; values such as "5"
		// and "abc" are passed through alike.
		params.put("score_1", score_1);
		params.put("score_2", score_2);
		params.put("score_3", score_3);
		params.put("score_4", score_4);
		params.put("content", content);
		params.put("comment_time",comment_time);
		return params;
	}

	@Override
	public Class<GetPingjiaResponse> getResponseClass() {
		return GetPingjiaResponse.class;
	}

	public String getComment_time() {
		return comment_time;
	}

	public void setComment_time(String comment_time) {
		this.comment_time = comment_time;
	}

	public String getComment_userid() {
		return comment_userid;
	}

	public void setComment_userid(String comment_userid) {
		this.comment_userid = comment_userid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public String getProjectid() {
		return projectid;
	}

	public void setProjectid(String projectid) {
		this.projectid = projectid;
	}

	public String getScore_1() {
		return score_1;
	}

	public void setScore_1(String score_1) {
		this.score_1 = score_1;
	}

	public String getScore_2() {
		return score_2;
	}

	public void setScore_2(String score_2) {
		this.score_2 = score_2;
	}

	public String getScore_3() {
		return score_3;
	}

	public void setScore_3(String score_3) {
		this.score_3 = score_3;
	}

	public String getScore_4() {
		return score_4;
	}

	public void setScore_4(String score_4) {
		this.score_4 = score_4;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
