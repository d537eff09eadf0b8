/*
 * Builds a POST request to 2.0/Project/getContractById with one contractid parameter and parses
 * the reply as ContractDetailResponse.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.ContractDetailResponse;

import java.util.HashMap;
import java.util.Map;

public class ContractDetailRequest extends HttpRequest<ContractDetailResponse> {
	private  static  final String URL = "2.0/Project/getContractById";
	private String contractid;

	public ContractDetailRequest(Response.Listener<ContractDetailResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, URL, listener, errorListener);
	}

	/**
	 * Takes the method and url from the caller; GetApiPath is unaffected and returns URL.
	 */
	public ContractDetailRequest(int method, String url,
			Response.Listener<ContractDetailResponse> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	
	@Override
	public Map<String, String> GetParameters() {
		// Rebuilt on each call from the current contractid, so contractid should be set first. If
		// it is unset, the map holds contractid with a null value.
		Map<String, String> params = new HashMap<String, String>();
		params.put("contractid", contractid);
		return  params;
	}

	@Override
	public Class<ContractDetailResponse> getResponseClass() {
		return ContractDetailResponse.class;
	}

	public String getContractid() {
		return contractid;
	}

	public void setContractid(String contractid) {
		this.contractid = contractid;
	}

	@Override
	public String GetApiPath() {
		return URL;
	}

}
