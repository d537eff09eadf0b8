/*
 * Builds a POST request to 2.0/intelligenceInfo/addCollection that sends an intelligenceid and a
 * userid, and parses the reply as CollectResponse.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.CollectResponse;

import java.util.HashMap;
import java.util.Map;

public class CollectRequest extends HttpRequest<CollectResponse> {
	/**
	 * Shares the 2.0/intelligenceInfo prefix with the cancel and list requests for collections.
	 */
	private static final String URL = "2.0/intelligenceInfo/addCollection";
	private String userid;
	private String intelligenceid;

	public CollectRequest(Response.Listener<CollectResponse> listener,
						  Response.ErrorListener errorListener) {
		super(Method.POST, URL, listener, errorListener);
	}

	/**
	 * Hands the caller's method and url to the superclass; GetApiPath still returns URL.
	 */
	public CollectRequest(int method, String url,
						  Response.Listener<CollectResponse> listener,
						  Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	public Map<String, String> GetParameters() {
		// Both keys are always put in, each from its field at call time, so an unset one is sent
		// as a null value.
		Map<String, String> params = new HashMap<String, String>();
		params.put("intelligenceid", intelligenceid);
		params.put("userid", userid);
		return params;
	}

	@Override
	public Class<CollectResponse> getResponseClass() {
		return CollectResponse.class;
	}

	public String getIntelligenceid() {
		return intelligenceid;
	}

	public void setIntelligenceid(String intelligenceid) {
		this.intelligenceid = intelligenceid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	@Override
	public String GetApiPath() {
		return URL;
	}

}
