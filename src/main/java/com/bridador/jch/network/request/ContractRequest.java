/*
 * Builds a POST request to 2.0/Project/getContractList keyed by one projectid parameter and parses
 * the reply as ContractResponse.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.ContractResponse;

import java.util.HashMap;
import java.util.Map;

public class ContractRequest extends HttpRequest<ContractResponse> {
	private  static  final String URL = "2.0/Project/getContractList";
	private String projectid;

	public ContractRequest(Response.Listener<ContractResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, URL, listener, errorListener);
	}

	/**
	 * Passes the caller's method and url through; GetApiPath still returns URL.
	 */
	public ContractRequest(int method, String url,
			Response.Listener<ContractResponse> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	public Map<String, String> GetParameters() {
		// Read from projectid at call time into a new map; an unset projectid gives a null value
		// under the key.
		Map<String, String> params = new HashMap<String, String>();
		params.put("projectid", projectid);
		return  params;
	}

	@Override
	public Class<ContractResponse> getResponseClass() {
		return ContractResponse.class;
	}

	public String getProjectid() {
		return projectid;
	}

	public void setProjectid(String projectid) {
		this.projectid = projectid;
	}

	@Override
	public String GetApiPath() {
		return URL;
	}

}
