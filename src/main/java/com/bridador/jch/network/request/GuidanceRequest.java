/*
 * Describes a POST request for boot-page data, built on HttpRequest. The caller sets version,
 * GetParameters sends it as the only key "version", and the other overrides give the fixed path
 * and GuidanceResponse.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.GuidanceResponse;

import java.util.HashMap;
import java.util.Map;

public class GuidanceRequest extends HttpRequest<GuidanceResponse>

{
	private static final String APIPATH = "2.0/loginInfo/getBootPage";

	/**
	 * Sent as given under "version". The class does no checking or formatting, and the value is
	 * null if it is never set.
	 */
	private String version;

	public GuidanceRequest(Listener<GuidanceResponse> listener, ErrorListener errorListener)
	{
		super(Method.POST,APIPATH,listener,errorListener);
	}

	/**
	 * Method and url go straight to the superclass, while GetApiPath still returns APIPATH.
	 */
	public GuidanceRequest(int method, String url,Listener<GuidanceResponse> listener, ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	public Map<String, String> GetParameters()
	{
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("version", version);
		return parameters;
	}

	@Override
	public String GetApiPath()
	{
		return APIPATH;
	}

	@Override
	public Class<GuidanceResponse> getResponseClass() {
		return GuidanceResponse.class;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
