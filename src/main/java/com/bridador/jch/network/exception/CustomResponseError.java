/*
 * Carries a server error message as a VolleyError, with a flag saying whether to show it as a
 * toast and the server's error code.
 */
package com.bridador.jch.network.exception;

import com.android.volley.VolleyError;

/**
 * 服务器返回的非 0 状态码及其提示
 */
public class CustomResponseError extends VolleyError {

	private final boolean showToast;
	private final int errorCode;

	public CustomResponseError(String message, boolean showToast, int errorCode) {
		super(message);
		this.showToast = showToast;
		this.errorCode = errorCode;
	}

	public boolean isShowToast() {
		return showToast;
	}
}
