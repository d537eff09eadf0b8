/*
 * Builds a POST request to the project receive path that carries a projectid and contractid pair,
 * with ThenWorksEnrollResponse as the parse target. Both ids are read from their fields only when
 * GetParameters runs, so the two setters must be called before the request reads its parameters.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.ThenWorksEnrollResponse;

import java.util.HashMap;
import java.util.Map;

public class ThenWorksEnrollRequest extends LlptHttpJsonRequest<ThenWorksEnrollResponse> {
	private static final String APIPATH = "project/MyReceiveProject";
	private String projectid;
	private String contractid;

	public ThenWorksEnrollRequest(Response.Listener<ThenWorksEnrollResponse> responseListener, Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, responseListener, errorListener);
	}

	/**
	 * Lets the caller pick the method and the url. GetApiPath still returns APIPATH whatever url
	 * is passed here.
	 */
	public ThenWorksEnrollRequest(int method, String url, Response.Listener<ThenWorksEnrollResponse> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	public Map<String, String> GetParameters() {
		// Each call produces a new two-entry map from the current field values. An id that was
		// never set is stored under its key as null rather than left out.
		Map<String, String> map = new HashMap<String, String>();
		map.put("projectid", projectid);
		map.put("contractid", contractid);

		return map;
	}

	@Override
	public Class<ThenWorksEnrollResponse> getResponseClass() {
		return ThenWorksEnrollResponse.class;
	}

	public String getProjectid() {
		return projectid;
	}

	public void setProjectid(String projectid) {
		this.projectid = projectid;
	}

	public String getContractid() {
		return contractid;
	}

	public void setContractid(String contractid) {
		this.contractid = contractid;
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}
}
