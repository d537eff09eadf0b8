/*
 * Creates one xUtils DbUtils for the database file jch.db on the first request and hands the same
 * instance to every later caller.
 */
package com.bridador.jch.app;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

/**
 * 应用默认的本地数据库
 */
public class DbManager {

	private static final String DB_NAME = "jch.db";
	private static DbManager instance;
	private final DbUtils defaultDbUtils;

	private DbManager(Context context) {
		DbUtils.DaoConfig config = new DbUtils.DaoConfig(context);
		config.setDbName(DB_NAME);
		defaultDbUtils = DbUtils.create(config);
	}

	public static synchronized DbManager getInstance(Context context) {
		if (instance == null) {
			// The application context keeps the singleton from holding an activity; only the first
			// caller's context is used.
			instance = new DbManager(context.getApplicationContext());
		}
		return instance;
	}

	public DbUtils getDefaultDbUtils() {
		return defaultDbUtils;
	}
}
