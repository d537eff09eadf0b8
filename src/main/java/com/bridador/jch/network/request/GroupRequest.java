/*
 * Describes a POST request for chat group ids by user, built on HttpRequest. The caller sets
 * userid, GetParameters sends it under the key "userid", and GetApiPath and getResponseClass
 * return the fixed path and GroupResponse.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.GroupResponse;

import java.util.HashMap;
import java.util.Map;

public class GroupRequest extends HttpRequest<GroupResponse> {
	/**
	 * Despite the name URL, this holds the same kind of relative path that sibling classes keep in
	 * APIPATH. GetApiPath returns it.
	 */
	private static final String URL = "2.0/Project/getChatGroupIdByUserid";
	/**
	 * Sent under the key "userid". It is null unless setUserid runs before the parameters are
	 * built.
	 */
	private String userid;


	public GroupRequest(Listener<GroupResponse> listener, ErrorListener errorListener) {
		super(Method.POST,URL,listener,errorListener);
	}
	
	/**
	 * The caller's method and url are forwarded, but GetApiPath still returns the URL constant.
	 */
	public GroupRequest(int method, String url,Listener<GroupResponse> listener, ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	public Map<String, String> GetParameters() {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("userid", userid);
		return parameters;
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

	@Override
	public Class<GroupResponse> getResponseClass() {
		return GroupResponse.class;
	}

	

}
