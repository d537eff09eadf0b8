/*
 * Builds a POST request to the group-info update path that sends seven string fields, with
 * UpdateGroupInfoResponse as the parse target. The caller fills the fields through the setters and
 * must do so before GetParameters runs, because that method copies them at that point. All values,
 * including counts and prices, travel as text, so a caller passes something like "5" rather than a
 * number.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.UpdateGroupInfoResponse;

import java.util.HashMap;
import java.util.Map;

public class UpdateGroupInfoRequest extends LlptHttpJsonRequest<UpdateGroupInfoResponse>{
	private static final String APIPATH = "/mobi/personalCenter/updateGroupInfoMsgById";
	private String id;
	private String professionid;
    private String groupnum;
    private String groupnumlast;
    private String grouppricelog;
    private String groupprice;
    private String worktime;
    
    
	public UpdateGroupInfoRequest(Response.Listener<UpdateGroupInfoResponse> listener,
								  Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}
	/**
	 * Takes any method and url. GetApiPath still returns the APIPATH constant.
	 */
	public UpdateGroupInfoRequest(int method, String url,
								  Response.Listener<UpdateGroupInfoResponse> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}


	@Override
	public Map<String, String> GetParameters() {
		// A new seven-entry map is built on each call. Any field that was never set is sent as a
		// null value rather than left out.
		Map<String,String> map=new HashMap<String, String>();
		map.put("id", id);
		map.put("professionid", professionid);
		map.put("groupnum", groupnum);
		map.put("groupnumlast", groupnumlast);
		map.put("grouppricelog", grouppricelog);
		map.put("groupprice", groupprice);
		map.put("worktime",worktime);
		return map;
	}

	@Override
	public Class<UpdateGroupInfoResponse> getResponseClass() {
		return UpdateGroupInfoResponse.class;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getProfessionid() {
		return professionid;
	}
	public void setProfessionid(String professionid) {
		this.professionid = professionid;
	}
	public String getGroupnum() {
		return groupnum;
	}
	public void setGroupnum(String groupnum) {
		this.groupnum = groupnum;
	}
	public String getGroupnumlast() {
		return groupnumlast;
	}
	public void setGroupnumlast(String groupnumlast) {
		this.groupnumlast = groupnumlast;
	}
	public String getGrouppricelog() {
		return grouppricelog;
	}
	public void setGrouppricelog(String grouppricelog) {
		this.grouppricelog = grouppricelog;
	}
	public String getGroupprice() {
		return groupprice;
	}
	public void setGroupprice(String groupprice) {
		this.groupprice = groupprice;
	}
	public String getWorktime() {
		return worktime;
	}
	public void setWorktime(String worktime) {
		this.worktime = worktime;
	}
	/**
	 * Returns the constant path no matter which constructor built the request.
	 */
	@Override
	public String GetApiPath() {
		return APIPATH;
	}
	
	
}
