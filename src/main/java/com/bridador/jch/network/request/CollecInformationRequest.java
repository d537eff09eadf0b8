/*
 * Builds a POST request to 2.0/intelligenceInfo/getCollectionListAndroid for a paged list keyed by
 * userid, and parses the reply as CollecInformationResponse. Callers set userid, sizePerPage and
 * currentPage, and GetParameters sends all three as strings on each call.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.CollecInformationResponse;

import java.util.HashMap;
import java.util.Map;

public class CollecInformationRequest extends HttpRequest<CollecInformationResponse> {
	private  static  final String URL = "2.0/intelligenceInfo/getCollectionListAndroid";
	private String userid;
	/**
	 * Page size and page number are held as strings and sent unchanged, so the caller formats them
	 * and no bound or base is checked here. For example, sizePerPage "10" and currentPage "2" go
	 * out as exactly those texts.
	 */
	private  String  sizePerPage;
	private  String currentPage;

	public CollecInformationRequest(Response.Listener<CollecInformationResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, URL, listener, errorListener);
	}

	public CollecInformationRequest(int method, String url,
			Response.Listener<CollecInformationResponse> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	public Map<String, String> GetParameters() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("sizePerPage", sizePerPage);
		params.put("currentPage", currentPage);
		return params;
	}

	@Override
	public Class<CollecInformationResponse> getResponseClass() {
		return CollecInformationResponse.class;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getSizePerPage() {
		return sizePerPage;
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

	@Override
	public String GetApiPath() {
		return URL;
	}

}
