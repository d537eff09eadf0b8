/*
 * Builds a POST request to the personal-message update path that sends thirteen profile fields,
 * with UpdatePersonalMsgByIdResponse as the parse target. The setters store raw values, and
 * GetParameters copies those raw fields into a new map. The specialurl getter is the one
 * exception: it returns a value prefixed with Constants.SERVICE_URL, which is not what gets sent.
 * A helper method decides when that prefix is skipped.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.UpdatePersonalMsgByIdResponse;
import com.bridador.jch.utils.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心修改个人信息
 */
public class UpdatePersonalMsgByIdRequestRequest extends LlptHttpJsonRequest<UpdatePersonalMsgByIdResponse> {
	private static final String APIPATH = "/mobi/personalCenter/updatePersonalMsgById";
	private String nickname;
	private String sex;
	private String city;
	private String worktime;
	private String company;
	private String cardnum;
	private String id;
	private String professionid;// 职业id

	public String getProfessionid() {
		return professionid;
	}

	public void setProfessionid(String professionid) {
		this.professionid = professionid;
	}

	/**
	 * These fields are declared after the accessors above but belong to the same instance state,
	 * and all of them feed GetParameters.
	 */
	private String skilllevel;
	private String cardurl;
	private String skillurl;
	private String usertype;
	private String specialurl;

	public UpdatePersonalMsgByIdRequestRequest(Response.Listener<UpdatePersonalMsgByIdResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	/**
	 * Takes any method and url. GetApiPath still returns APIPATH.
	 */
	public UpdatePersonalMsgByIdRequestRequest(int method, String url,
			Response.Listener<UpdatePersonalMsgByIdResponse> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	public Map<String, String> GetParameters() {
		// Puts all thirteen fields into a new map on each call, with unset ones stored as null.
		Map<String, String> map = new HashMap<String, String>();
		map.put("nickname", nickname);
		map.put("sex", sex);
		map.put("city", city);
		map.put("worktime", worktime);
		map.put("company", company);
		map.put("cardnum", cardnum);
		map.put("id", id);
		map.put("professionid", professionid);
		map.put("skilllevel", skilllevel);
		map.put("cardurl", cardurl);
		map.put("skillurl", skillurl);
		map.put("usertype", usertype);
		// Reads the specialurl field directly, not getSpecialurl, so the map holds the stored
		// value without the SERVICE_URL prefix.
		map.put("specialurl", specialurl);
		return map;
	}

	@Override
	public Class<UpdatePersonalMsgByIdResponse> getResponseClass() {
		return UpdatePersonalMsgByIdResponse.class;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getWorktime() {
		return worktime;
	}

	public void setWorktime(String worktime) {
		this.worktime = worktime;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getCardnum() {
		return cardnum;
	}

	public void setCardnum(String cardnum) {
		this.cardnum = cardnum;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSkilllevel() {
		return skilllevel;
	}

	public void setSkilllevel(String skilllevel) {
		this.skilllevel = skilllevel;
	}

	public String getCardurl() {
		return cardurl;
	}

	public void setCardurl(String cardurl) {
		this.cardurl = cardurl;
	}

	public String getSkillurl() {
		return skillurl;
	}

	public void setSkillurl(String skillurl) {
		this.skillurl = skillurl;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public String getSpecialurl() {
		// An empty result is returned for null, the text "null", or "". Any other value is
		// prefixed. For example, a stored "a/b.jpg" comes back as SERVICE_URL followed by
		// "a/b.jpg".
		return isEmptyOrNullOrStringNull(specialurl)?"":Constants.SERVICE_URL+specialurl;
	}

	public void setSpecialurl(String specialurl) {
		this.specialurl = specialurl;
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}
	/**
	 * Treats three inputs as empty: null, the literal text "null", and "". A string of only spaces
	 * counts as non-empty. The method is protected so subclasses can use the same rule.
	 */
	protected boolean isEmptyOrNullOrStringNull(String str){
		if(str==null||"null".equals(str)||"".equals(str))
			return true;
		else
			return false;
	}
}
