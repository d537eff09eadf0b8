/*
 * Describes a POST request for a person's profile information, built on LlptHttpJsonRequest. The
 * caller sets two ids, selfid and userid. GetParameters sends both in a new map on each call, and
 * the other overrides return the fixed path and HomePagerResponse.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.HomePagerResponse;

import java.util.HashMap;
import java.util.Map;

public class HomePagerRequest extends LlptHttpJsonRequest<HomePagerResponse>

{
	private static final String APIPATH = "/mobi/relationNet/getPersonalInformation";

	/**
	 * Sent under the key "selfid". It is kept apart from userid, and the class never compares the
	 * two or fills one from the other.
	 */
	private String selfid;
	/**
	 * Sent under the key "userid".
	 */
	private String userid;

	public HomePagerRequest(Listener<HomePagerResponse> listener, ErrorListener errorListener)
	{
		super(Method.POST,APIPATH, listener, errorListener);
	}
	
	public HomePagerRequest(int method, String url,Listener<HomePagerResponse> listener, ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}
	
	@Override
	public Map<String, String> GetParameters()
	{
		// Both keys are always added. If either setter was skipped, that key carries null.
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("selfid", selfid);
		parameters.put("userid", userid);
		return parameters;
	}

	@Override
	public String GetApiPath()
	{
		return APIPATH;
	}


	@Override
	public Class<HomePagerResponse> getResponseClass() {
		return HomePagerResponse.class;
	}

	public String getSelfid() {
		return selfid;
	}

	public void setSelfid(String selfid) {
		this.selfid = selfid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

}
