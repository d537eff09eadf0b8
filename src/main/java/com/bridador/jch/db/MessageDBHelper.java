/*
 * SQLite helper for the file userdateinfos.db at schema version 1. onCreate builds three tables of
 * text columns keyed by an autoincrement _id. They are userdateinfo for per-session device and
 * user details, collectinformation for timed events per activity, and allmessage for friend,
 * project and contract message records. onUpgrade adds one column to userdateinfo.
 */
package com.bridador.jch.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MessageDBHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "userdateinfos.db";
	private static final int DATABASE_VERSION = 1;
	public MessageDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each statement uses IF NOT EXISTS, so running onCreate on a file that already holds a
		// table leaves it and its rows intact.
		db.execSQL(
				"CREATE TABLE IF NOT EXISTS userdateinfo("
						+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "userid VARCHAR, "
						+ "dates VARCHAR, "
						+ "appkey VARCHAR, "
						+ "platform VARCHAR, "
						+ "system VARCHAR, "

						+ "language VARCHAR, "
						+ "deviceid VARCHAR, "
						+ "sessionid VARCHAR, "

						+ "resolution VARCHAR, "
						+ "device VARCHAR, "
						+ "version VARCHAR, "

						+ "network VARCHAR, "
						+ "isjailbroken VARCHAR, "
						+ "ip VARCHAR, "
						+ "channel VARCHAR, "
						+ "provinceid VARCHAR, "
						+ "cityid VARCHAR, "
						+ "latitude VARCHAR, "
						+ "longitude VARCHAR, "
						+ "messageid VARCHAR, "
						+ "subdeviceid VARCHAR, "
						+ "sdk_version VARCHAR, "
						+ "loginid VARCHAR, "
						+ "logoutTime VARCHAR)");
		db.execSQL(
				"CREATE TABLE IF NOT EXISTS collectinformation("
						+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "event VARCHAR, "
						+ "activity VARCHAR, "
						+ "starttime VARCHAR, "
						+ "endtime VARCHAR, "
						+ "servertime VARCHAR, "
						+ "loginid VARCHAR)");	
		db.execSQL("CREATE TABLE IF NOT EXISTS allmessage("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "userId VARCHAR,"
				+ "requestId VARCHAR, " 
				+ "friendName VARCHAR, "
				+ "friendId VARCHAR,"
				+ "status VARCHAR, "
				+ "reason VARCHAR,"
				+ "projectId VARCHAR, "
				+ "projectName VARCHAR, " 
				+ "professions VARCHAR,"
				+ "enrollId VARCHAR, "
				+ "contractId VARCHAR, " 
				+ " professionName VARCHAR, "
				+ "userName VARCHAR, "
				+ "id VARCHAR, "
				+ "content VARCHAR, "
				+ "accept VARCHAR,"
				+ "time VARCHAR, " 
				+ "flag VARCHAR)");	
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs only when the opened file's version is below DATABASE_VERSION; SQLite rejects
		// adding a column that already exists, so this assumes userdateinfo lacks "other".
		db.execSQL("ALTER TABLE userdateinfo ADD COLUMN other STRING");

	}

}
