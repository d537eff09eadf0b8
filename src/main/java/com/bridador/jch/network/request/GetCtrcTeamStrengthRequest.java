/*
 * Holds one POST request to the team-strength endpoint of the relation network API. A caller
 * builds it with Volley success and error listeners and sets id, and the overrides then return the
 * fixed path, a one-entry parameter map and GetCtrcTeamStrengthResponse as the response class.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.GetCtrcTeamStrengthResponse;

import java.util.HashMap;
import java.util.Map;

public class GetCtrcTeamStrengthRequest extends LlptHttpJsonRequest<GetCtrcTeamStrengthResponse>

{
	private static final String APIPATH = "/mobi/relationNet/getCtrcTeamStrength";

	/**
	 * Sent under the key "id". It stays null until setId runs, and HashMap keeps a null value
	 * under its key.
	 */
	private String id;

	public GetCtrcTeamStrengthRequest(Listener<GetCtrcTeamStrengthResponse> listener, ErrorListener errorListener)
	{
		super(Method.POST,APIPATH,listener,errorListener);
	}

	/**
	 * The caller's method and url go straight to the superclass, but GetApiPath still returns
	 * APIPATH whatever url is passed here.
	 */
	public GetCtrcTeamStrengthRequest(int method, String url,Listener<GetCtrcTeamStrengthResponse> listener, ErrorListener errorListener) {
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
	public Class<GetCtrcTeamStrengthResponse> getResponseClass() {
		return GetCtrcTeamStrengthResponse.class;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
