/*
 * Checks an 18-character ID number in three steps: its format, its birth date and its final check
 * character.
 */
package com.bridador.jch.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 18 位居民身份证号校验：前 17 位数字、出生日期有效、末位校验码正确
 */
public class IdCardUtils {

	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

	public static boolean IDCardValidate(String idCard) {
		if (idCard == null) {
			return false;
		}
		// Trimming and uppercasing first lets a lowercase x check character pass.
		String id = idCard.trim().toUpperCase(Locale.US);
		if (!id.matches("^\\d{17}[\\dX]$")) {
			return false;
		}
		// 出生日期 yyyyMMdd，须真实存在且不晚于今天
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		// Non-lenient parsing rejects impossible month or day values instead of rolling them over
		// into the next month.
		format.setLenient(false);
		try {
			Date birthday = format.parse(id.substring(6, 14));
			// Years before 1900 are rejected even when the date itself is valid.
			if (birthday.after(new Date()) || Integer.parseInt(id.substring(6, 10)) < 1900) {
				return false;
			}
		} catch (ParseException e) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		// The weighted sum of the first 17 digits, taken modulo 11, picks the expected last
		// character. For example, a sum of 189 gives 2, so the last character must be X.
		return CHECK_CODES[sum % 11] == id.charAt(17);
	}
}
