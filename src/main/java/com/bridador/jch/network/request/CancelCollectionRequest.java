/*
 * Builds a POST request to 2.0/intelligenceInfo/cancelCollection with one collectionid parameter
 * and parses the reply as CancelCollectionResponse. It extends HttpRequest directly instead of
 * LlptHttpJsonRequest, unlike the personal-center requests.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.CancelCollectionResponse;

import java.util.HashMap;
import java.util.Map;

public class CancelCollectionRequest extends HttpRequest<CancelCollectionResponse> {
	private  static  final String URL = "2.0/intelligenceInfo/cancelCollection";
	private String collectionid;

	public CancelCollectionRequest(Response.Listener<CancelCollectionResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, URL, listener, errorListener);
	}

	/**
	 * Passes the caller's method and url to the superclass; GetApiPath still returns URL.
	 */
	public CancelCollectionRequest(int method, String url,
			Response.Listener<CancelCollectionResponse> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	public Map<String, String> GetParameters() {
		// Built fresh on each call from the current collectionid; an unset id is put in as a null
		// value.
		Map<String, String> params = new HashMap<String, String>();
		params.put("collectionid", collectionid);
		return  params;
	}

	@Override
	public Class<CancelCollectionResponse> getResponseClass() {
		return CancelCollectionResponse.class;
	}

	public String getCollectionid() {
		return collectionid;
	}

	public void setCollectionid(String collectionid) {
		this.collectionid = collectionid;
	}

	@Override
	public String GetApiPath() {
		return URL;
	}

}
