/*
 * Describes a POST request for a labour member's detail, built on HttpRequest. There is only one
 * constructor, and it always uses POST and APIPATH. The caller sets userId, and GetParameters
 * sends it under the key "userId".
 */
package com.bridador.jch.network.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.GetLabourVipDetailResponse;

import java.util.HashMap;
import java.util.Map;

public class GetLabourVipDetailRequst extends HttpRequest<GetLabourVipDetailResponse>{
	
	/**
	 * This field is public, static and not final, so code elsewhere could reassign it. The
	 * constructor and GetApiPath both read its current value.
	 */
	public static String APIPATH = "/labour/member/detail";
	private String userId;

	public GetLabourVipDetailRequst(Listener<GetLabourVipDetailResponse> listener,ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
		
	}

	@Override
	public String GetApiPath() 
	{
		return APIPATH;
	}
	
	/**
	 * There is no getter, so GetParameters is the only place userId is read. If this setter is
	 * skipped, the value sent is null.
	 */
	public void setUserId(String userId) {
		this.userId=userId;
	}

	@Override
	public Map<String, String> GetParameters() 
	{
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("userId", userId);
		return parameters;
	}

	@Override
	public Class<GetLabourVipDetailResponse> getResponseClass() 
	{
		return GetLabourVipDetailResponse.class;
	}
}
