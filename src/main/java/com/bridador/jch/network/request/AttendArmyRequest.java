/*
 * Builds a POST request to /mobi/personalCenter/getJoinedTeamOrder with a single userid parameter.
 * The reply is parsed as UsedClassRankResponse, the same reply type AttendClassRequest uses.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.UsedClassRankResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 已加入的机构/ 团队
 * 
 */
public class AttendArmyRequest extends LlptHttpJsonRequest<UsedClassRankResponse> {

	private static final String APIPATH = "/mobi/personalCenter/getJoinedTeamOrder";
	/**
	 * The only parameter sent. Set it through setUserid before GetParameters is called, or the map
	 * carries a null value under userid.
	 */
	private String userid;

	public AttendArmyRequest(Response.Listener<UsedClassRankResponse> listener,
							 Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	/**
	 * Passes the caller's method and url through unchanged, while GetApiPath keeps returning
	 * APIPATH.
	 */
	public AttendArmyRequest(int method, String url,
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
