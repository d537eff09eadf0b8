/*
 * Typed read and write helpers over a single private SharedPreferences file named by FILE_NAME.
 * Writes use apply(), which updates the in-memory values at once and saves to disk in the
 * background, so a read straight after a write already sees the new value. Missing keys read as
 * "", 0 or false, unless getFromFileByDefault supplies its own default.
 */
package com.bridador.jch.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写
 */
public class SPUtils {

	/**
	 * Every reader and writer in this class and in SharedPreferencesUtil goes through this one
	 * name; changing it points them all at a new, empty file.
	 */
	private static final String FILE_NAME = "jch_config";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void setString(Context context, String key, String value) {
		sp(context).edit().putString(key, value).apply();
	}

	/** 没有存过时返回空串 */
	public static String getString(Context context, String key) {
		return sp(context).getString(key, "");
	}

	public static String getFromFileByDefault(Context context, String key, String defValue) {
		return sp(context).getString(key, defValue);
	}

	public static void setInteger(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).apply();
	}

	public static int getInteger(Context context, String key) {
		return sp(context).getInt(key, 0);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).apply();
	}

	public static boolean getBoolean(Context context, String key) {
		return sp(context).getBoolean(key, false);
	}
}
