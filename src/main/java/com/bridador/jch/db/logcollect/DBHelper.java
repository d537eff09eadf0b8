/*
 * Defines the schema of the local userdateinfos.db: a table of per-session device and user
 * details, a table of collected events, and a table of pushed messages. onCreate creates all three
 * with IF NOT EXISTS. onUpgrade rebuilds only allmessage, so an upgrade empties stored messages
 * and leaves the other two tables as they were.
 */
package com.bridador.jch.db.logcollect;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 创建数据库模板
 */
public class DBHelper extends SQLiteOpenHelper {
 
    private static final String DATABASE_NAME = "userdateinfos.db";  
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which drops
     * and recreates allmessage.
     */
    private static final int DATABASE_VERSION = 5;  
    /**
     * Names the message table that onCreate and onUpgrade build.
     */
    public static final String TABLE_NAME = "allmessage";

    public DBHelper(Context context) {  
        super(context, DATABASE_NAME, null, DATABASE_VERSION);  
    }  
  
    @Override  
    public void onCreate(SQLiteDatabase db) {
    	// Every data column is declared VARCHAR; _id is the only integer key, and readers that
    	// want numbers convert the stored text with getInt or getLong.
    	String CREATE_SQL0 = "CREATE TABLE IF NOT EXISTS userdateinfo("  
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, userid VARCHAR, dates VARCHAR, appkey VARCHAR, platform VARCHAR, "  
                + "system VARCHAR, language VARCHAR,  deviceid VARCHAR, sessionid VARCHAR, resolution VARCHAR, device VARCHAR, "  
                + "version VARCHAR, network VARCHAR, isjailbroken VARCHAR, " +
                "ip VARCHAR, channel VARCHAR, " +
                "provinceid VARCHAR, " +
                "cityid VARCHAR, " +
                "latitude VARCHAR, " +
                "longitude VARCHAR, " +
                "messageid VARCHAR, " +
                "subdeviceid VARCHAR, " +
                "sdk_version VARCHAR, " +
                "loginid VARCHAR, " +
                "logoutTime VARCHAR)";
        db.execSQL(CREATE_SQL0);

    	String CREATE_SQL = "CREATE TABLE IF NOT EXISTS collectinformation("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, event VARCHAR, activity VARCHAR, starttime VARCHAR, endtime VARCHAR, servertime VARCHAR, loginid VARCHAR)";
        db.execSQL(CREATE_SQL);
        String CREATE_SQL1 = "CREATE TABLE IF NOT EXISTS allmessage("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, id VARCHAR,type VARCHAR,status VARCHAR, " +
				"createtime VARCHAR,urlparam VARCHAR, content VARCHAR,title VARCHAR, classes VARCHAR ,userid VARCHAR)";
		db.execSQL(CREATE_SQL1);
    }  
  
    @Override  
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { 
    	//数据库第一次被创建的时候不会执行该方法
    	db.execSQL("drop table allmessage");
    	// Same columns as in onCreate, so the schema matches a fresh install, but every previously
    	// stored message is gone.
    	String CREATE_SQL1 = "CREATE TABLE IF NOT EXISTS allmessage("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, id VARCHAR,type VARCHAR,status VARCHAR, " +
				"createtime VARCHAR,urlparam VARCHAR,content VARCHAR,title VARCHAR, classes VARCHAR ,userid VARCHAR)";
		db.execSQL(CREATE_SQL1);
    }  
}
