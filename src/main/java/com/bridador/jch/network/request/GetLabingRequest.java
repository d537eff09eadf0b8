/*
 * Builds a POST request for the tags on a user, built on HttpRequest. Two user ids are set through
 * their setters, and GetParameters puts each one under a key spelled exactly like its field. The
 * other overrides return the fixed path and GetLabingResponse.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.GetLabingResponse;

import java.util.HashMap;
import java.util.Map;

public class GetLabingRequest extends HttpRequest<GetLabingResponse>

{
	private static final String APIPATH = "2.0/ownInfo/getTagsByUserid";
	/**
	 * Sent under the lowercase key "tagedUserid", spelled exactly as here.
	 */
	private String tagedUserid;
	/**
	 * Sent under the key "Taguserid" with a capital T. Keys are case-sensitive, so this key and
	 * the key for tagedUserid are separate entries in the map.
	 */
	private String Taguserid;

	public GetLabingRequest(Listener<GetLabingResponse> listener, ErrorListener errorListener)
	{
		super(Method.POST,APIPATH,listener,errorListener);
	}

	public GetLabingRequest(int method, String url,Listener<GetLabingResponse> listener, ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	public Map<String, String> GetParameters()
	{
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("tagedUserid", tagedUserid);
		// Either value may be null if its setter was never called. HashMap keeps both keys even
		// then.
		parameters.put("Taguserid", Taguserid);
		return parameters;
	}

	@Override
	public String GetApiPath()
	{
		return APIPATH;
	}

	@Override
	public Class<GetLabingResponse> getResponseClass() {
		return GetLabingResponse.class;
	}

	public String getTagedUserid() {
		return tagedUserid;
	}

	public void setTagedUserid(String tagedUserid) {
		this.tagedUserid = tagedUserid;
	}

	public String getTaguserid() {
		return Taguserid;
	}

	/**
	 * The field name begins with a capital letter, so it differs from the lowercase parameter and
	 * needs no this prefix.
	 */
	public void setTaguserid(String taguserid) {
		Taguserid = taguserid;
	}

	

}
