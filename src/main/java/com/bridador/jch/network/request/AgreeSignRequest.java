/*
 * Builds a POST request to projectcontract/isagreeContract that sends a contract id and an isagree
 * value, and parses the reply as AgreeSignResponse. Both fields are set through setters and read
 * into a new map when GetParameters is called.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.AgreeSignResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 同意/拒绝签约请求
 * 
 */
public class AgreeSignRequest extends LlptHttpJsonRequest<AgreeSignResponse> {

	private static final String APIPATH = "projectcontract/isagreeContract";

	private String contractid;
	/**
	 * Held as a string and sent unchanged; this class sets no allowed values for it.
	 */
	private String isagree;

	public String getContractid() {
		return contractid;
	}

	public void setContractid(String contractid) {
		this.contractid = contractid;
	}

	public String getIsagree() {
		return isagree;
	}

	public void setIsagree(String isagree) {
		this.isagree = isagree;
	}

	public AgreeSignRequest(Response.Listener<AgreeSignResponse> listener,
							Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	public AgreeSignRequest(int method, String url,
							Response.Listener<AgreeSignResponse> listener,
							Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		// Both keys are always present; an unset field becomes a null value in the map.
		Map<String, String> params = new HashMap<String, String>();
		params.put("contractid", contractid);
		params.put("isagree", isagree);
		return params;
	}

	@Override
	public Class<AgreeSignResponse> getResponseClass() {
		return AgreeSignResponse.class;
	}

}
