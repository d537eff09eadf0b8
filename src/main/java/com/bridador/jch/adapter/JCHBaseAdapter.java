/*
 * Base adapter that adds logined(), true when the application holds user info.
 */
package com.bridador.jch.adapter;

import android.widget.BaseAdapter;

import com.bridador.jch.app.MyApplication;

public abstract class JCHBaseAdapter extends BaseAdapter {

	protected boolean logined() {
		return MyApplication.getInstance().getUserInfo() != null;
	}
}
