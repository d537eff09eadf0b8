/*
 * Builds a POST request to /2.0/mobi/personalCenter/getVersion and parses the reply as
 * CheckVersionResponse. The only parameter is key, with the constant value version.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.CheckVersionResponse;

import java.util.HashMap;
import java.util.Map;

public class CheckVersionRequest extends HttpRequest<CheckVersionResponse> { 
	/**
	 * Starts with a slash before the 2.0 segment, unlike the 2.0 paths of the collection requests.
	 */
	private static final String APIPATH = "/2.0/mobi/personalCenter/getVersion";
	private String key;
	public CheckVersionRequest(Response.Listener<CheckVersionResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	public CheckVersionRequest(int method, String url,
                               Response.Listener<CheckVersionResponse> listener,
                               Response. ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	
	@Override
	public Map<String, String> GetParameters() {
		Map<String, String> params = new HashMap<String, String>();
		// The value is fixed here, so setKey has no effect on what GetParameters returns. Within
		// this class, the key field is read only by getKey.
		params.put("key", "version");
		return  params;
	}

	@Override
	public Class<CheckVersionResponse> getResponseClass() {
		return CheckVersionResponse.class;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

}
