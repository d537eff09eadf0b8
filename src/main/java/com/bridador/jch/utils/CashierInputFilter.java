/*
 * An input filter that builds the full text the edit would produce and lets the edit through only
 * if that text matches the money pattern; otherwise the old text stays.
 */
package com.bridador.jch.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 金额输入过滤：只允许数字和一个小数点，最多两位小数；以小数点开头时补 "0"，不允许多余的前导 0
 */
public class CashierInputFilter implements InputFilter {

	private static final Pattern MONEY = Pattern.compile("^(0|[1-9]\\d*)?(\\.\\d{0,2})?$");

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String input = source.subSequence(start, end).toString();
		String before = dest.subSequence(0, dstart).toString();
		String after = dest.subSequence(dend, dest.length()).toString();
		// A leading dot gets a zero in front, so typing "." into an empty field yields "0.".
		if (before.length() == 0 && input.startsWith(".")) {
			input = "0" + input;
		}
		if (MONEY.matcher(before + input + after).matches()) {
			// Returning null keeps the typed text unchanged; the adjusted input is returned only
			// when a zero was added in front.
			return input.equals(source.subSequence(start, end).toString()) ? null : input;
		}
		// 不合规的改动不生效：保留原来被替换的那段文字
		return dest.subSequence(dstart, dend);
	}
}
