/*
 * Describes a POST request for a city list, built on HttpRequest. It takes no parameters, so a
 * caller needs only the Volley listeners. The overrides return the fixed path, an empty parameter
 * map and InformationCityResponse.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.InformationCityResponse;

import java.util.HashMap;
import java.util.Map;

public class InformationCityRequest extends HttpRequest<InformationCityResponse>

{
	private static final String APIPATH = "2.0/commonutil/getintelligenceCity";


	public InformationCityRequest(Listener<InformationCityResponse> listener, ErrorListener errorListener)
	{
		super(Method.POST,APIPATH,listener,errorListener);
	}

	/**
	 * Forwards the caller's method and url, but GetApiPath still returns APIPATH.
	 */
	public InformationCityRequest(int method, String url,Listener<InformationCityResponse> listener, ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	public Map<String, String> GetParameters()
	{
		// Each call returns a new, empty HashMap. The request therefore carries no parameters, and
		// changing one returned map has no effect on the next call.
		Map<String, String> parameters = new HashMap<String, String>();
		return parameters;
	}

	@Override
	public String GetApiPath()
	{
		return APIPATH;
	}


	@Override
	public Class<InformationCityResponse> getResponseClass() {
		return InformationCityResponse.class;
	}

}
