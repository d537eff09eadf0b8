package com.bridador.jch;

import android.content.Context;

import com.bridador.jch.entity.User;
import com.bridador.jch.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天账号：记住环信账号和密码，联系人表
 */
public class DemoHXSDKHelper {

	private static final String PREF_HX_ID = "HX_ID";
	private static final String PREF_HX_PASSWORD = "HX_PASSWORD";
	private Context context;
	private final Map<String, User> contactList = new HashMap<String, User>();

	public void onInit(Context context) {
		this.context = context;
	}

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
