/*
 * A read-only holder for the logged-in UserInfo; only a getter is offered.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.UserInfo;
import com.bridador.jch.network.HttpResponse;

/**
 * 登录结果：登录的用户
 */
public class LoginResponse extends HttpResponse {

	private UserInfo data;

	public UserInfo getData() {
		return data;
	}
}
