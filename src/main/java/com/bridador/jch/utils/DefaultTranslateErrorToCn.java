/*
 * Turns a numeric error code into a user message: codes 4 and -1 have fixed texts, and any other
 * code falls to the unknown-error text.
 */
package com.bridador.jch.utils;

/**
 * 默认的错误码翻译
 */
public class DefaultTranslateErrorToCn implements TranslateErrorToCn {

	@Override
	public String translateErrorToCn(int errorCode) {
		switch (errorCode) {
			case 4:
				return "用户登录已失效,请重新登录";
			case -1:
				return "网络异常,请检查您的网络";
			default:
				return "未知错误";
		}
	}
}
