/*
 * Describes a POST request for a second-level group relationship, built on LlptHttpJsonRequest.
 * The caller sets id, and GetParameters sends it under the key "userid". A third constructor
 * forwards a request body and a gzip flag to the superclass.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.GetRelationResponse;

import java.util.HashMap;
import java.util.Map;

public class GetRelationRequest extends LlptHttpJsonRequest<GetRelationResponse>

{
	/**
	 * This constant is public, unlike the path in most sibling requests, so other code can read
	 * it.
	 */
	public static final String APIPATH = "2.0/mobi/relationNet/getGroupRelationship2nd";

	/**
	 * The id field is stored here but sent under the key "userid", not "id".
	 */
	private String id;

	public GetRelationRequest(Listener<GetRelationResponse> listener, ErrorListener errorListener)
	{
		super(Method.POST,APIPATH,listener,errorListener);
	}

	public GetRelationRequest(int method, String url,Listener<GetRelationResponse> listener, ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	/**
	 * The requestBody and isGzip values only pass through to the superclass constructor. This
	 * class never reads them.
	 */
	public GetRelationRequest(int method, String url, String requestBody,Listener<GetRelationResponse> listener, ErrorListener errorListener,
							  boolean isGzip) {
		super(method, url, requestBody, listener, errorListener, isGzip);
	}

	@Override
	public Map<String, String> GetParameters()
	{
		Map<String, String> parameters = new HashMap<String, String>();
		// With id unset, the map holds "userid" with a null value.
		parameters.put("userid", id);
		return parameters;
	}

	@Override
	public String GetApiPath()
	{
		return APIPATH;
	}

	@Override
	public Class<GetRelationResponse> getResponseClass() {
		return GetRelationResponse.class;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
