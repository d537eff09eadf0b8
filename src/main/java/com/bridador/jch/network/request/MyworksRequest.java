/*
 * Builds a POST request to the fixed path "project/signProjectList1" on the LlptHttpJsonRequest
 * base and types the reply as MyworksResponse. It carries three string fields that callers fill
 * through setters. The base receives the path, the form parameters and the response class through
 * the three overridden hooks.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.MyworksResponse;

import java.util.HashMap;
import java.util.Map;

public class MyworksRequest extends LlptHttpJsonRequest<MyworksResponse> {
	private static final String APIPATH = "project/signProjectList1";
	private String userid;
	private String self;
	private String sign;

	public MyworksRequest(Response.Listener<MyworksResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	/**
	 * Lets a caller choose another method and URI; GetApiPath still reports APIPATH whichever
	 * constructor ran.
	 */
	public MyworksRequest(int method, String uriString,
			Response.Listener<MyworksResponse> listener, Response.ErrorListener errorListener) {
		super(method, uriString, listener, errorListener);
	}

	@Override
	public Map<String, String> GetParameters() {
		// Each field is put even when unset, and HashMap accepts null values, so an unset field
		// becomes a key mapped to null rather than a missing key.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("self", self);
		params.put("sign", sign);
		return params;
	}

	@Override
	public Class<MyworksResponse> getResponseClass() {
		return MyworksResponse.class;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getSelf() {
		return self;
	}

	public void setSelf(String self) {
		this.self = self;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

}
