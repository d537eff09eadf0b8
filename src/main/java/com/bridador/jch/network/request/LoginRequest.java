/*
 * Logs in by POSTing a login name and password to the 2.0/loginInfo/login path and parsing the
 * answer as LoginResponse.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.LoginResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录：手机号和密码
 */
public class LoginRequest extends HttpRequest<LoginResponse> {

	private static final String APIPATH = "2.0/loginInfo/login";
	/**
	 * Sent under the key "loginname"; the register request uses the same key for the phone number.
	 */
	private String loginname;
	private String password;

	public LoginRequest(Response.Listener<LoginResponse> listener, Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public Map<String, String> GetParameters() {
		// Built from the current field values on each call, so both setters must run before the
		// request reads its parameters.
		Map<String, String> map = new HashMap<String, String>();
		map.put("loginname", loginname);
		map.put("password", password);
		return map;
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Class<LoginResponse> getResponseClass() {
		return LoginResponse.class;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
