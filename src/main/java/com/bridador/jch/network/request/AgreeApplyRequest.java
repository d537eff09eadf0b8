/*
 * Builds a POST request to 2.0/mobi/relationNet/agreeApply and parses the reply as
 * AgreeApplyResponse. Setters fill six id and type fields, and GetParameters turns four of them
 * into request parameters when it is called.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.AgreeApplyResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 同意组队申請
 */
public class AgreeApplyRequest extends LlptHttpJsonRequest<AgreeApplyResponse> {
	
	/**
	 * Relative path written without a leading slash, unlike the /mobi/personalCenter paths of
	 * other requests in this package.
	 */
	private static final String APIPATH = "2.0/mobi/relationNet/agreeApply";
	private String userid; 
	private String friendid;
	private String chatgroupid;
	private String applyid;
	/**
	 * usertype and applyusertype are held for callers through their getters and setters.
	 * GetParameters does not read them, so setting them does not change what is sent.
	 */
	private String usertype;
	private String applyusertype;
	
	/**
	 * Fixes POST and APIPATH; the other constructor lets the caller pick the method and url.
	 */
	public AgreeApplyRequest(Response.Listener<AgreeApplyResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	public AgreeApplyRequest(int method, String url,
			Response.Listener<AgreeApplyResponse> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	/**
	 * The parameters are userid, friendid, applyid and chatgroupid. The map is rebuilt on every
	 * call, and a field that was never set is put in as a null value.
	 */
	@Override
	public Map<String, String> GetParameters() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("friendid", friendid);
		params.put("applyid", applyid);
		params.put("chatgroupid", chatgroupid);
		return params;
	}

	@Override
	public Class<AgreeApplyResponse> getResponseClass() {
		return AgreeApplyResponse.class;
	}

	
	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getFriendid() {
		return friendid;
	}

	public void setFriendid(String friendid) {
		this.friendid = friendid;
	}

	public String getChatgroupid() {
		return chatgroupid;
	}

	public void setChatgroupid(String chatgroupid) {
		this.chatgroupid = chatgroupid;
	}

	public String getApplyid() {
		return applyid;
	}

	public void setApplyid(String applyid) {
		this.applyid = applyid;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public String getApplyusertype() {
		return applyusertype;
	}

	public void setApplyusertype(String applyusertype) {
		this.applyusertype = applyusertype;
	}

	

}
