/*
 * Replaces each Han character with the first letter of its ICU transliteration and copies every
 * other character unchanged.
 */
package com.bridador.jch.utils;

import android.icu.text.Transliterator;
import android.util.Log;

/**
 * 汉字转拼音首字母（城市搜索用），用系统 ICU 的 "Han-Latin" 转写
 */
public class CnToSpell {

	/**
	 * Created lazily on the first use and then reused; toLatin is synchronized so that creation
	 * and use of this shared instance happen one caller at a time.
	 */
	private static Transliterator transliterator;

	/**
	 * 每个汉字换成其拼音的首字母，其他字符原样保留，如 "北京abc" 得 "bjabc"
	 */
	public static String getPinYinHeadChar(String str) {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
				String spell = toLatin(String.valueOf(c));
				// An empty transliteration keeps the original character.
				sb.append(spell.length() > 0 ? spell.charAt(0) : c);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static synchronized String toLatin(String han) {
		try {
			if (transliterator == null) {
				// The Latin-ASCII step strips tone marks, so the first character is a plain ASCII
				// letter.
				transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
			}
			return transliterator.transliterate(han).trim();
		} catch (RuntimeException e) {
			Log.w("CnToSpell", "Han-Latin", e);
			return "";
		}
	}
}
