/*
 * Describes a POST call to the relation-net message endpoint for one user. It is built on
 * LlptHttpJsonRequest, and its Volley listener receives a MessageResponse. Set the user id before
 * GetParameters runs, because that method reads the field each time it builds the map.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.MessageResponse;

import java.util.HashMap;
import java.util.Map;

public class MessageRequest extends LlptHttpJsonRequest<MessageResponse>{
	private static final String APIPATH = "/mobi/relationNet/getTobeConfMsgById";
	private String userid;

	public MessageRequest(Response.Listener<MessageResponse> listener, Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	public MessageRequest(int method, String apiPath, Response.Listener<MessageResponse> listener, Response.ErrorListener errorListener) {
		super(method, apiPath, listener, errorListener);
	}

	@Override
	public Map<String, String> GetParameters() {
		Map<String, String> map = new HashMap<>();
		// The userid field is sent under the key id, so the server sees id rather than userid.
		map.put("id", userid);

		return map;
	}

	@Override
	public Class<MessageResponse> getResponseClass() {
		return MessageResponse.class;
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
