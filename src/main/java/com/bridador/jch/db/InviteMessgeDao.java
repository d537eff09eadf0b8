/*
 * Deletes invite messages, keyed by the sender's username, from a private SQLite database that it
 * opens for each call.
 */
package com.bridador.jch.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 好友邀请消息（按对方用户名保存）
 */
public class InviteMessgeDao {

	private static final String DATABASE_NAME = "invite_messages.db";
	public static final String TABLE_NAME = "new_friends_msgs";
	public static final String COLUMN_NAME_FROM = "username";

	private final Context context;

	public InviteMessgeDao(Context context) {
		// Keeping the application context means the DAO does not hold on to an activity.
		this.context = context.getApplicationContext();
	}

	/** 删除来自 from 的邀请消息 */
	public void deleteMessage(String from) {
		SQLiteDatabase db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		try {
			// The table is created if absent, so a delete on a fresh database removes nothing
			// instead of failing.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
					+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_NAME_FROM + " TEXT)");
			db.delete(TABLE_NAME, COLUMN_NAME_FROM + " = ?", new String[]{from});
		} finally {
			// Closed in finally, so the handle is released even if the delete throws.
			db.close();
		}
	}
}
