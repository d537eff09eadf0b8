/*
 * Describes a POST request for team messages, built on LlptHttpJsonRequest. The caller supplies
 * Volley listeners and sets id, and the overrides return the fixed path, a map holding only "id",
 * and GetTeamMsgResponse as the response class.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.GetTeamMsgResponse;

import java.util.HashMap;
import java.util.Map;

public class GetTeamMsgRequest extends LlptHttpJsonRequest<GetTeamMsgResponse>

{
	private static final String APIPATH = "/mobi/relationNet/getTeamMsg";

	/**
	 * Sent under the key "id". It is null until setId is called, and that null is still put into
	 * the map.
	 */
	private String id;

	public GetTeamMsgRequest(Listener<GetTeamMsgResponse> listener, ErrorListener errorListener)
	{
		super(Method.POST,APIPATH,listener,errorListener);
	}

	/**
	 * Method and url pass straight to the superclass, yet GetApiPath keeps returning APIPATH.
	 */
	public GetTeamMsgRequest(int method, String url,Listener<GetTeamMsgResponse> listener, ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	public Map<String, String> GetParameters()
	{
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("id", id);
		return parameters;
	}

	@Override
	public String GetApiPath()
	{
		return APIPATH;
	}

	@Override
	public Class<GetTeamMsgResponse> getResponseClass() {
		return GetTeamMsgResponse.class;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
