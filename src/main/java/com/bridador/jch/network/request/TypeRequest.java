/*
 * Builds a POST request to the unit-by-profession path that carries one profession id, with
 * TypeResponse as the parse target. setProfessionid must be called before GetParameters copies the
 * field.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.TypeResponse;

import java.util.HashMap;
import java.util.Map;

public class TypeRequest extends LlptHttpJsonRequest<TypeResponse> {

	private static final String APIPATH = "/blueapp/projectWork/findUnitByProfession";
	private String professionid;//    职业id


	public String getProfessionid() {
		return professionid;
	}

	public void setProfessionid(String professionid) {
		this.professionid = professionid;
	}

	public TypeRequest(Response.Listener<TypeResponse> responseListener, Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, responseListener, errorListener);
	}

	/**
	 * Takes any method and url, though GetApiPath always reports APIPATH.
	 */
	public TypeRequest(int method, String url, Response.Listener<TypeResponse> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	public Map<String, String> GetParameters() {
		// A new map is built per call from the current field. If professionid is unset, it is sent
		// as null.
		Map<String, String> map = new HashMap<String, String>();
		map.put("professionid", professionid);
		return map;
	}

	@Override
	public Class<TypeResponse> getResponseClass() {
		return TypeResponse.class;
	}


	@Override
	public String GetApiPath() {
		return APIPATH;
	}
}
