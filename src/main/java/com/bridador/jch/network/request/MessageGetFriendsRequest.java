/*
 * Describes a POST call for a user's message list. It is built on LlptHttpJsonRequest, and its
 * Volley listener receives a MessageGetFriendsResponse. The value stored with setId is sent as the
 * single parameter and is read when GetParameters runs.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.MessageGetFriendsResponse;

import java.util.HashMap;
import java.util.Map;

public class MessageGetFriendsRequest extends LlptHttpJsonRequest<MessageGetFriendsResponse>{
	private static final String APIPATH = "/message/messageList";
	private String id;

	public MessageGetFriendsRequest(Response.Listener<MessageGetFriendsResponse> listener, Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}


	public MessageGetFriendsRequest(int method, String apiPath, Response.Listener<MessageGetFriendsResponse> listener, Response.ErrorListener errorListener) {
		super(method, apiPath, listener, errorListener);
	}

	@Override
	public Map<String, String> GetParameters() {
		Map<String, String> map = new HashMap<>();
		// The field is named id but is sent under the key userid, so the server receives userid;
		// renaming the field does not change the key.
		map.put("userid", id);

		return map;
	}

	@Override
	public Class<MessageGetFriendsResponse> getResponseClass() {
		return MessageGetFriendsResponse.class;
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
