/*
 * Describes a POST request for user names and avatars, built on LlptHttpJsonRequest. The caller
 * sets a single userids string, GetParameters sends it under the key "userids", and the other
 * overrides give the fixed path and HuanXinResponse.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.HuanXinResponse;

import java.util.HashMap;
import java.util.Map;

public class HuanXinRequest extends LlptHttpJsonRequest<HuanXinResponse>

{
	private static final String APIPATH = "loginInfo/getUserNameAndAvatar";

	/**
	 * One String sent exactly as stored. The class does no splitting or joining, so any grouping
	 * of several ids into it happens before setUserids is called.
	 */
	private String userids;


	public HuanXinRequest(Listener<HuanXinResponse> listener, ErrorListener errorListener)
	{
		super(Method.POST,APIPATH,listener,errorListener);
	}
	/**
	 * Method and url pass through unchanged, while GetApiPath still reports APIPATH.
	 */
	public HuanXinRequest(int method, String url,Listener<HuanXinResponse> listener, ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}


	@Override
	public Map<String, String> GetParameters()
	{
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("userids", userids);
		return parameters;
	}

	@Override
	public String GetApiPath()
	{
		return APIPATH;
	}

	@Override
	public Class<HuanXinResponse> getResponseClass() {
		return HuanXinResponse.class;
	}

	public String getUserids() {
		return userids;
	}

	public void setUserids(String userids) {
		this.userids = userids;
	}
}
