/*
 * Describes a POST request for a friends list, built on HttpRequest. A caller supplies Volley
 * listeners and sets id, and the overrides give back the fixed path, a map holding only "id", and
 * GetFriendsResponse as the response class.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.GetFriendsResponse;

import java.util.HashMap;
import java.util.Map;

public class GetFriendsRequest extends HttpRequest<GetFriendsResponse>

{
	private static final String APIPATH = "2.0/mobi/relationNet/getFriendsList";

	/**
	 * Sent under the key "id". If setId is never called, the map carries "id" with a null value.
	 */
	private String id;

	public GetFriendsRequest(Listener<GetFriendsResponse> listener, ErrorListener errorListener)
	{
		super(Method.POST,APIPATH,listener,errorListener);
	}

	/**
	 * Method and url pass through unchanged, yet GetApiPath keeps returning APIPATH.
	 */
	public GetFriendsRequest(int method, String url,Listener<GetFriendsResponse> listener, ErrorListener errorListener) {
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
	public Class<GetFriendsResponse> getResponseClass() {
		return GetFriendsResponse.class;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
