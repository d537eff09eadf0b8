/*
 * String read and write wrappers that delegate to SPUtils, so both classes share one preferences
 * file and missing keys come back as "".
 */
package com.bridador.jch.utils;

import android.content.Context;

/**
 * SharedPreferences 读写（与 SPUtils 同一文件）
 */
public class SharedPreferencesUtil {

	public static String getFromFile(Context context, String key) {
		return SPUtils.getString(context, key);
	}

	public static void saveToFile(Context context, String key, String value) {
		SPUtils.setString(context, key, value);
	}
}
