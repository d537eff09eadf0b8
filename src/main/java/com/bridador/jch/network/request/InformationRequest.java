/*
 * Describes a paged POST request for intelligence info entries, built on HttpRequest. The caller
 * sets a mode, a city, a page size and a page number, and GetParameters copies all four into a new
 * map on every call. The other overrides return the fixed path and InformationResponse.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.InformationResponse;

import java.util.HashMap;
import java.util.Map;

public class InformationRequest extends HttpRequest<InformationResponse>

{
	/**
	 * This path is public, so other code can read it.
	 */
	public static final String URL = "2.0/intelligenceInfo/list";

	private String mode;

	private String city;

	/**
	 * Page size and page number are Strings sent as given. This class applies no default, so an
	 * unset value goes out as a null under its key.
	 */
	private String sizePerPage;

	/**
	 * The class adds nothing and checks nothing. Whether pages count from zero or one is fixed by
	 * whatever value the caller passes.
	 */
	private String currentPage;

	public InformationRequest(Listener<InformationResponse> listener, ErrorListener errorListener)
	{
		super(Method.POST,URL,listener,errorListener);
	}

	/**
	 * The caller's method and url are forwarded, but GetApiPath still returns URL.
	 */
	public InformationRequest(int method, String url,Listener<InformationResponse> listener, ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	public Map<String, String> GetParameters()
	{
		// All four keys are always present. For example, setting only city to some value still
		// sends "mode", "sizePerPage" and "currentPage", each with null.
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("mode", mode);
		parameters.put("city", city);
		parameters.put("sizePerPage", sizePerPage);
		parameters.put("currentPage", currentPage);
		return parameters;
	}

	@Override
	public String GetApiPath()
	{
		return URL;
	}

	@Override
	public Class<InformationResponse> getResponseClass() {
		return InformationResponse.class;
	}
	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getSizePerPage() {
		return sizePerPage;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setSizePerPage(String sizePerPage) {
		this.sizePerPage = sizePerPage;
	}

	public String getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

}
