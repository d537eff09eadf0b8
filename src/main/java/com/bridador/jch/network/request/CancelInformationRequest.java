/*
 * Sends the same path and the same single collectionid parameter as CancelCollectionRequest, but
 * parses the reply as CancelInformationResponse.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.CancelInformationResponse;

import java.util.HashMap;
import java.util.Map;

public class CancelInformationRequest extends HttpRequest<CancelInformationResponse> {
	private  static  final String URL = "2.0/intelligenceInfo/cancelCollection";
	private String  collectionid;

	/**
	 * Fixes POST and URL, leaving only the listeners to the caller.
	 */
	public CancelInformationRequest(Response.Listener<CancelInformationResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, URL, listener, errorListener);
	}

	public CancelInformationRequest(int method, String url,
			Response.Listener<CancelInformationResponse> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	public Map<String, String> GetParameters() {
		// Rebuilt from the current field on every call; an unset collectionid maps to null.
		Map<String, String> params = new HashMap<String, String>();
		params.put("collectionid", collectionid);
		return  params;
	}

	@Override
	public Class<CancelInformationResponse> getResponseClass() {
		return CancelInformationResponse.class;
	}

	/**
	 * Returns collectionid; it is called as Collectionid(), without a get prefix.
	 */
	public String Collectionid() {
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
