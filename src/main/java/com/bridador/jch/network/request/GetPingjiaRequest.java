/*
 * Describes a POST request for comment details, built on LlptHttpJsonRequest. The caller sets up
 * to five string filters through the setters. GetParameters copies all five into a new map on
 * every call, under keys spelled exactly as the field names. The other overrides return the fixed
 * path and GetPingjiaResponse as the response class.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.GetPingjiaResponse;

import java.util.HashMap;
import java.util.Map;

public class GetPingjiaRequest extends LlptHttpJsonRequest<GetPingjiaResponse>
{
	private static final String APIPATH = "/mobi/relationNet/getCommentDetail";
	/**
	 * All five fields are plain Strings sent as given. The class does no parsing or checking, so
	 * the format of the time values and of commenttype is set entirely by the caller.
	 */
	private String comment_userid;
	private String projectid;
	private String starttime;
	private String endtime;
	private String commenttype;

	public GetPingjiaRequest(Listener<GetPingjiaResponse> listener, ErrorListener errorListener)
	{
		super(Method.POST,APIPATH, listener, errorListener);
	}
	
	/**
	 * Method and url go to the superclass as given, while GetApiPath still returns APIPATH.
	 */
	public GetPingjiaRequest(int method, String url,Listener<GetPingjiaResponse> listener, ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}


	@Override
	public Map<String, String> GetParameters()
	{
		// Every key is always put, even when its field is null. So a request with only
		// comment_userid set still sends the other four keys, each with a null value.
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("comment_userid", comment_userid);
		parameters.put("projectid", projectid);
		parameters.put("starttime", starttime);
		parameters.put("endtime", endtime);
		parameters.put("commenttype", commenttype);
		return parameters;
	}

	@Override
	public String GetApiPath()
	{
		return APIPATH;
	}

	@Override
	public Class<GetPingjiaResponse> getResponseClass() {
		return GetPingjiaResponse.class;
	}

	public String getComment_userid() {
		return comment_userid;
	}

	public void setComment_userid(String comment_userid) {
		this.comment_userid = comment_userid;
	}

	public String getProjectid() {
		return projectid;
	}

	public void setProjectid(String projectid) {
		this.projectid = projectid;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getCommenttype() {
		return commenttype;
	}

	public void setCommenttype(String commenttype) {
		this.commenttype = commenttype;
	}

}
