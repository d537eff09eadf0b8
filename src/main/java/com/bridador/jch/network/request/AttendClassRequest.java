/*
 * Builds a POST request to /mobi/personalCenter/getJoinedGroupOrder with a userid parameter. It
 * has the same shape and the same UsedClassRankResponse reply type as AttendArmyRequest, and
 * differs only in the path.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.UsedClassRankResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 已加入的班组排名请求
 * 
 */
public class AttendClassRequest extends
		LlptHttpJsonRequest<UsedClassRankResponse> {

	private static final String APIPATH = "/mobi/personalCenter/getJoinedGroupOrder";
	private String userid;

	public AttendClassRequest(Response.Listener<UsedClassRankResponse> listener,
							  Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	public AttendClassRequest(int method, String url,
							  Response.Listener<UsedClassRankResponse> listener,
							  Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		// A new map is built on each call, so a change to userid after one call shows up in the
		// next. An unset userid is sent as a null value.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		return params;
	}

	@Override
	public Class<UsedClassRankResponse> getResponseClass() {
		return UsedClassRankResponse.class;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

}
