/*
 * Form-input validation; the phone check delegates to Utils.isTruePhoneNum.
 */
package com.bridador.jch.utils;

/**
 * 表单输入校验
 */
public class InPutCheckUtils {

	/** 11 位手机号 */
	public static boolean isPhoneNumber(String phone) {
		return Utils.isTruePhoneNum(phone);
	}
}
