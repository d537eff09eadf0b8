/*
 * Describes a POST request for the groups tied to an id, built on HttpRequest. The caller gives
 * Volley listeners and sets id, and the overrides return the fixed path, a one-key parameter map
 * and GetGroupsByIdResponse as the response class.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.GetGroupsByIdResponse;

import java.util.HashMap;
import java.util.Map;

public class GetGroupsByIdRequest extends HttpRequest<GetGroupsByIdResponse>

{
	private static final String APIPATH = "2.0/mobi/relationNet/getGroupsById";

	/**
	 * Goes out under the key "id". It is null until setId runs, and HashMap stores that null under
	 * the key.
	 */
	private String id;

	public GetGroupsByIdRequest(Listener<GetGroupsByIdResponse> listener, ErrorListener errorListener)
	{
		super(Method.POST,APIPATH,listener,errorListener);
	}

	/**
	 * The method and url are forwarded as given, but GetApiPath still reports APIPATH.
	 */
	public GetGroupsByIdRequest(int method, String url,Listener<GetGroupsByIdResponse> listener, ErrorListener errorListener) {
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
	public Class<GetGroupsByIdResponse> getResponseClass() {
		return GetGroupsByIdResponse.class;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
