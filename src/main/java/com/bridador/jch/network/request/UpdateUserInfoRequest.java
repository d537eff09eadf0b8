/*
 * Builds a POST request to the register-update path that sends eight user fields, with
 * UpdateUserInfoResponse as the parse target. Each setter stores its value unchanged, and
 * GetParameters copies all eight fields into a new map when called. Every field must therefore be
 * set before that point. Here getSpecialurl returns the stored value without any prefix.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.UpdateUserInfoResponse;

import java.util.HashMap;
import java.util.Map;

public class UpdateUserInfoRequest extends LlptHttpJsonRequest<UpdateUserInfoResponse> {
	private static final String APIPATH = "personalCenter/updateregister";
	private String nickname;
	private String city;
	private String peoplenum;
	private String professionidlist;
	private String specialurl;
	private String cardnum;
	private String cardurl;
	private String userid;

	public UpdateUserInfoRequest(Response.Listener<UpdateUserInfoResponse> listener, Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	/**
	 * Accepts any method and url, but GetApiPath keeps returning APIPATH.
	 */
	public UpdateUserInfoRequest(int method, String url, Response.Listener<UpdateUserInfoResponse> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	public Map<String, String> GetParameters() {
		// The put order carries no meaning, because HashMap iteration does not follow insertion
		// order. For example, userid going in before cardurl does not fix their order when the map
		// is later read. Unset fields are stored as null.
		Map<String, String> map = new HashMap<String, String>();
		map.put("nickname", nickname);
		map.put("city", city);
		map.put("peoplenum", peoplenum);
		map.put("professionidlist", professionidlist);
		map.put("specialurl", specialurl);
		map.put("cardnum", cardnum);
		map.put("userid", userid);
		map.put("cardurl", cardurl);
		return map;
	}

	@Override
	public Class<UpdateUserInfoResponse> getResponseClass() {
		return UpdateUserInfoResponse.class;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPeoplenum() {
		return peoplenum;
	}

	public void setPeoplenum(String peoplenum) {
		this.peoplenum = peoplenum;
	}

	public String getProfessionidlist() {
		return professionidlist;
	}

	public void setProfessionidlist(String professionidlist) {
		this.professionidlist = professionidlist;
	}

	/**
	 * Returns the field unchanged. Any prefixing of the url is left to the caller.
	 */
	public String getSpecialurl() {
		return specialurl;
	}

	public void setSpecialurl(String specialurl) {
		this.specialurl = specialurl;
	}

	public String getCardnum() {
		return cardnum;
	}

	public void setCardnum(String cardnum) {
		this.cardnum = cardnum;
	}

	public String getCardurl() {
		return cardurl;
	}

	public void setCardurl(String cardurl) {
		this.cardurl = cardurl;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

}
