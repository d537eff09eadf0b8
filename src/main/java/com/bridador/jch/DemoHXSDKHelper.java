/*
 * Keeps the chat-service login in step with a stored account string in the form "id,,,password".
 * onInit saves the context and logs in once from that string. It then registers a listener on the
 * "jch_config" preferences, so every later write to HUANXIN_USER triggers another login. When a
 * login succeeds, the id and password are saved under their own keys, and getHXId and getPassword
 * read them back from there. onInit must run before any getter or setter, because they all use the
 * context it stores.
 */
package com.bridador.jch;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bridador.jch.entity.User;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.SPUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天账号：记住环信账号和密码，联系人表。
 * 有存下的聊天账号（SPUtils 里的 Constants.HUANXIN_USER，"userid,,,密码"）就登录聊天：
 * 启动时（onInit）一次，之后每次登录成功把新账号写进 HUANXIN_USER 时再登录一次
 */
public class DemoHXSDKHelper {

	/**
	 * Log tag for failed chat logins.
	 */
	private static final String TAG = "DemoHXSDKHelper";
	/**
	 * These two keys hold only a pair that the chat server accepted, because they are written in
	 * onSuccess alone. HUANXIN_USER, by contrast, can hold a pair that has not been tried yet.
	 */
	private static final String PREF_HX_ID = "HX_ID";
	private static final String PREF_HX_PASSWORD = "HX_PASSWORD";
	/** SPUtils 的配置文件名：HUANXIN_USER 存在这里 */
	private static final String SP_FILE = "jch_config";
	/** HUANXIN_USER 里账号和密码之间的分隔 */
	private static final String SEPARATOR = ",,,";

	/**
	 * Null until onInit runs; every SPUtils call here depends on it.
	 */
	private Context context;
	/**
	 * Never reassigned. getContactList hands out this same map, so a change made by any caller is
	 * seen by all of them.
	 */
	private final Map<String, User> contactList = new HashMap<String, User>();
	/** SharedPreferences 只弱引用监听器，这里留住它 */
	private SharedPreferences.OnSharedPreferenceChangeListener accountListener;

	public void onInit(Context context) {
		this.context = context;
		// Logs in from the account that is already stored before listening, because the listener
		// fires only on later writes.
		loginWithStoredAccount();
		accountListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
			@Override
			public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
				// 登录页、自动登录、改密码后都会写 HUANXIN_USER
				if (Constants.HUANXIN_USER.equals(key)) {
					loginWithStoredAccount();
				}
			}
		};
		// Registers the listener held in the field, so it stays reachable for as long as this
		// helper lives.
		context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE)
				.registerOnSharedPreferenceChangeListener(accountListener);
	}

	/** 用 HUANXIN_USER 里的账号登录聊天；没有或格式不对时什么也不做 */
	private void loginWithStoredAccount() {
		String account = SPUtils.getString(context, Constants.HUANXIN_USER);
		// Finds the first separator only, so a password that contains ",,," is kept whole after
		// it.
		int at = account.indexOf(SEPARATOR);
		// For "u7,,,pw", at is 2 and 2+3=5 is less than the length 6, so the id is "u7" and the
		// password is "pw". A missing separator (at -1), an empty id (at 0) or nothing after the
		// separator (at+3 equals the length) returns without logging in.
		if (at <= 0 || at + SEPARATOR.length() >= account.length()) {
			return;
		}
		final String hxId = account.substring(0, at);
		final String password = account.substring(at + SEPARATOR.length());
		// Nothing is written until the server answers. A failed login therefore leaves the last
		// good pair in PREF_HX_ID and PREF_HX_PASSWORD untouched.
		EMChatManager.getInstance().login(hxId, password, new EMCallBack() {
			@Override
			public void onSuccess() {
				setHXId(hxId);
				setPassword(password);
			}

			@Override
			public void onError(int code, String message) {
				// Logs only: there is no retry, and the stored account is left as it is.
				Log.w(TAG, "聊天登录失败 " + code + ": " + message);
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public Map<String, User> getContactList() {
		return contactList;
	}

	public String getHXId() {
		return SPUtils.getString(context, PREF_HX_ID);
	}

	public void setHXId(String hxId) {
		SPUtils.setString(context, PREF_HX_ID, hxId);
	}

	public String getPassword() {
		return SPUtils.getString(context, PREF_HX_PASSWORD);
	}

	public void setPassword(String password) {
		SPUtils.setString(context, PREF_HX_PASSWORD, password);
	}
}
