package com.bridador.jch.network.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.GetcontractedlistResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests the contracted list for a project. Of the six fields, all but status reach the
 * parameters.
 */
public class GetcontractedlistRequest extends LlptHttpJsonRequest<GetcontractedlistResponse>

{
	private static final String APIPATH = "projectcontract/getContractedList";
	private String projectid;
	private String loginuserid;
	private String currentnum;
	private String currentpage;
	private String status;
	private String professionid;

	public GetcontractedlistRequest(Listener<GetcontractedlistResponse> listener, ErrorListener errorListener)
	{
		super(Method.POST,APIPATH,listener,errorListener);
	}

	/**
	 * Method and url from the caller go only to the base class; GetApiPath still returns APIPATH.
	 */
	public GetcontractedlistRequest(int method, String url,Listener<GetcontractedlistResponse> listener, ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	public Map<String, String> GetParameters()
	{
		// Every call builds a new map, so the paging values below always reflect the current
		// fields, falling back to the first ten entries when they are unset.
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("projectid", projectid);
		parameters.put("loginuserid", loginuserid);
		// paging is sent from the currentnum/currentpage fields, defaulting to the first ten entries
		parameters.put("currentnum", currentnum != null ? currentnum : "10");
		parameters.put("currentpage", currentpage != null ? currentpage : "0");
		// professionid is sent as null if setProfessionid was not called.
		parameters.put("professionid", professionid);
		return parameters;
	}

	@Override
	public String GetApiPath()
	{
		return APIPATH;
	}

	@Override
	public Class<GetcontractedlistResponse> getResponseClass() {
		return GetcontractedlistResponse.class;
	}

	public String getProjectid() {
		return projectid;
	}

	public void setProjectid(String projectid) {
		this.projectid = projectid;
	}

	public String getLoginuserid() {
		return loginuserid;
	}

	public void setLoginuserid(String loginuserid) {
		this.loginuserid = loginuserid;
	}

	public String getCurrentnum() {
		return currentnum;
	}

	public void setCurrentnum(String currentnum) {
		this.currentnum = currentnum;
	}

	public String getCurrentpage() {
		return currentpage;
	}

	public void setCurrentpage(String currentpage) {
		this.currentpage = currentpage;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getProfessionid() {
		return professionid;
	}

	public void setProfessionid(String professionid) {
		this.professionid = professionid;
	}

}
