/*
 * Adds nothing to the logcollect DBManager; the constructor only passes the context on.
 */
package com.bridador.jch.db;

import android.content.Context;

/**
 * 与 db.logcollect.DBManager 是同一个数据库管理类（同一个库 userdateinfos.db）
 */
public class DBManager extends com.bridador.jch.db.logcollect.DBManager {

	public DBManager(Context context) {
		super(context);
	}
}
