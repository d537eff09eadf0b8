/*
 * Builds a POST request whose path comes from MainUrl.addContractUrl, carrying ten pricing, count
 * and id fields, and parses the reply as BargainResponse. Setters fill the fields and
 * GetParameters reads them into a new map. Two fields are sent under keys that differ from their
 * names, and four are turned into text by string concatenation.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.app.MainUrl;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.BargainResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 竞价服务请求
 */
public class BargainRequest extends
		LlptHttpJsonRequest<BargainResponse> {

	private static final String APIPATH = MainUrl.addContractUrl;
	/**
	 * Sent under the key workload, not workcount.
	 */
	private String workcount;
	private String price_contract;
	private String unitid;
	private String price;
	private String num;
	private String professionid;
	private String enrollid;
	private String projectid;
	private String userid;
	/**
	 * Sent under the key price_date, without the d.
	 */
	private String priced_date;

	public String getPriced_date() {
		return priced_date;
	}

	public void setPriced_date(String priced_date) {
		this.priced_date = priced_date;
	}

	public BargainRequest(Response.Listener<BargainResponse> listener,
						  Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	/**
	 * Passes the caller's method and url through; GetApiPath still returns the MainUrl value.
	 */
	public BargainRequest(int method, String url,
						  Response.Listener<BargainResponse> listener,
						  Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {

		// The first six values go in as they are, so an unset one becomes a null map value.
		Map<String, String> map = new HashMap<String, String>();
		map.put("workload", workcount);
		map.put("price_contract", price_contract);
		map.put("unitid", unitid);
		map.put("price", price);
		map.put("num", num);
		map.put("professionid", professionid);
		// Appending "" turns a null field into the four-character text "null". An unset enrollid,
		// projectid, userid or priced_date is therefore sent as that text rather than as a null
		// value, while a set value such as "12" stays "12".
		map.put("enrollid", enrollid+"");
		map.put("projectid", projectid+"");
		map.put("userid", userid+"");
		map.put("price_date",priced_date+"");
		return map;
	}

	@Override
	public Class<BargainResponse> getResponseClass() {
		return BargainResponse.class;
	}

	public String getWorkcount() {
		return workcount;
	}

	public void setWorkcount(String workcount) {
		this.workcount = workcount;
	}

	public String getPrice_contract() {
		return price_contract;
	}

	public void setPrice_contract(String price_contract) {
		this.price_contract = price_contract;
	}

	public String getUnitid() {
		return unitid;
	}

	public void setUnitid(String unitid) {
		this.unitid = unitid;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getProfessionid() {
		return professionid;
	}

	public void setProfessionid(String professionid) {
		this.professionid = professionid;
	}

	public String getEnrollid() {
		return enrollid;
	}

	public void setEnrollid(String enrollid) {
		this.enrollid = enrollid;
	}

	public String getProjectid() {
		return projectid;
	}

	public void setProjectid(String projectid) {
		this.projectid = projectid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}


}
