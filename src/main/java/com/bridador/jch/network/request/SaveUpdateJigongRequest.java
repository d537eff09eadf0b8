/*
 * Posts one record of eleven string fields to "/blueapp/projectWork/updateWorkerDaily" on the
 * LlptHttpJsonRequest base, with the reply typed as SaveUpdateJigongResponse. The caller fills
 * each field through its setter, and GetParameters copies all eleven into a new form map under
 * keys spelled like the fields. No field is checked or converted here: numeric-looking values such
 * as price, the counts and salary are stored and sent as text, and no arithmetic is done between
 * them.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.SaveUpdateJigongResponse;

import java.util.HashMap;
import java.util.Map;

public class SaveUpdateJigongRequest extends LlptHttpJsonRequest<SaveUpdateJigongResponse> {
/**
 * Unlike the HttpRequest-based requests in this package, this path starts with a slash and has no
 * "2.0" segment.
 */
private static final String APIPATH = "/blueapp/projectWork/updateWorkerDaily";
	private String id;
	private String userid;
	private String contractid;
	private String workerid;
	/**
	 * Held as text exactly as the caller gives it; for example, a price of 150.5 must be set as
	 * "150.5".
	 */
	private String price;
	private String unitid;
	private String workcount;
	private String borrowcount;
	private String cutcount;
	/**
	 * Sent independently of price and the counts, so keeping salary consistent with them is the
	 * caller's job.
	 */
	private String salary;
	/**
	 * Passed through in whatever text form the caller supplies; no date parsing or formatting
	 * happens in this class.
	 */
	private String createtime;
	public SaveUpdateJigongRequest(
			 Response.Listener<SaveUpdateJigongResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	/**
	 * Caller-chosen method and URI; GetApiPath still reports APIPATH.
	 */
	public SaveUpdateJigongRequest(int method, String uriString,
			 Response.Listener<SaveUpdateJigongResponse> listener,
			Response.ErrorListener errorListener) {
		super(method, uriString, listener, errorListener);
	}

	@Override
	public Map<String, String> GetParameters() {
		// Every key is put on each call, so the map always holds eleven entries and unset fields
		// arrive as null values.
		Map<String, String> params = new HashMap<String, String>();
		params.put("id",id);
		params.put("userid",userid);
		params.put("contractid",contractid);
		params.put("workerid",workerid);
		params.put("price",price);
		params.put("unitid",unitid);
		params.put("workcount",workcount);
		params.put("borrowcount",borrowcount);
		params.put("cutcount",cutcount);
		params.put("salary", salary);
		params.put("createtime", createtime);
		return params;
	}
	@Override
	public Class<SaveUpdateJigongResponse> getResponseClass() {
		return SaveUpdateJigongResponse.class;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getContractid() {
		return contractid;
	}
	public void setContractid(String contractid) {
		this.contractid = contractid;
	}
	public String getWorkerid() {
		return workerid;
	}
	public void setWorkerid(String workerid) {
		this.workerid = workerid;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getUnitid() {
		return unitid;
	}
	public void setUnitid(String unitid) {
		this.unitid = unitid;
	}
	public String getWorkcount() {
		return workcount;
	}
	public void setWorkcount(String workcount) {
		this.workcount = workcount;
	}
	public String getBorrowcount() {
		return borrowcount;
	}
	public void setBorrowcount(String borrowcount) {
		this.borrowcount = borrowcount;
	}
	public String getCutcount() {
		return cutcount;
	}
	public void setCutcount(String cutcount) {
		this.cutcount = cutcount;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	
}
