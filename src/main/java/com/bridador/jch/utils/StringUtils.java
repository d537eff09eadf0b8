/*
 * String helpers: emptiness checks, decoding of backslash-u escapes, and a TextWatcher that keeps
 * an EditText in a price-like format.
 */
package com.bridador.jch.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * Matches a literal backslash, the letter u and exactly four hex digits, capturing the digits
	 * as group 1.
	 */
	private static final Pattern UNICODE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/**
	 * With no arguments the loop never runs and the result is true.
	 */
	public static boolean areNotEmpty(String... values) {
		for (String s : values) {
			if (isEmpty(s)) {
				return false;
			}
		}
		return true;
	}

	/** 把 \\uXXXX 转义还原成汉字 */
	public static String unicodeToChinese(String s) {
		if (s == null) {
			return null;
		}
		Matcher m = UNICODE.matcher(s);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			// Each escape becomes one char parsed from its four hex digits; quoteReplacement stops
			// a backslash or dollar sign in that char from being read as a group reference.
			m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/**
	 * 价格/面积输入框：最多两位小数；以 "." 开头时补成 "0."；整数部分不以多个 0 开头
	 */
	public static void setPricePoint(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				int point = text.indexOf('.');
				// Example: "12.345" has point 2 and 6 - 2 - 1 = 3 digits after it, so everything
				// from index 5 is deleted, leaving "12.34".
				if (point >= 0 && text.length() - point - 1 > 2) {
					s.delete(point + 3, s.length());
					// Editing s inside afterTextChanged triggers the watcher again, so the
					// remaining rules run on the edited text in that next call.
					return;
				}
				if (text.startsWith(".")) {
					s.insert(0, "0");
					return;
				}
				// "05" becomes "5" while "0" and "0.5" stay; "007" loses one zero here and the
				// triggered call removes the next.
				if (text.length() > 1 && text.startsWith("0") && text.charAt(1) != '.') {
					s.delete(0, 1);
				}
			}
		});
	}
}
