/*
 * Describes a POST request for project professions, built on HttpRequest. The caller sets id,
 * GetParameters sends it under the key "id", and the other overrides return the fixed path and
 * InformationProfessionResponse.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.InformationProfessionResponse;

import java.util.HashMap;
import java.util.Map;

public class InformationProfessionRequest extends HttpRequest<InformationProfessionResponse>

{
	/**
	 * Named URL, but it holds a relative path, which GetApiPath returns.
	 */
	private static final String URL = "2.0/commonutil/getProjectProfession";
	/**
	 * Sent under the key "id". It is null until setId is called, and that null still goes into the
	 * map.
	 */
	private String id;
	
	
	public InformationProfessionRequest(Listener<InformationProfessionResponse> listener, ErrorListener errorListener)
	{
		super(Method.POST,URL,listener,errorListener);
	}

	/**
	 * Method and url are forwarded, while GetApiPath keeps returning the URL constant.
	 */
	public InformationProfessionRequest(int method, String url,Listener<InformationProfessionResponse> listener, ErrorListener errorListener) {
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
		return URL;
	}
	
	@Override
	public Class<InformationProfessionResponse> getResponseClass() {
		return InformationProfessionResponse.class;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
