/*
 * Wraps the database opened through DBHelper. It has typed inserts and reads for the userdateinfo
 * and collectinformation tables, plus raw SQL helpers that callers use for allmessage and any
 * other table. The helper and the writable database are static, so each new DBManager replaces the
 * handle all instances share, and closeDB closes it for all of them. An instance must be built
 * before any method runs, because db starts null. Batch inserts run in one transaction, so a
 * failure on any row rolls back the whole list.
 */
package com.bridador.jch.db.logcollect;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bridador.jch.entity.CollectInfomationEntity;
import com.bridador.jch.entity.MessagePushEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBManager {
    /**
     * Static fields: every DBManager instance reads and writes through the same handle.
     */
    private static DBHelper helper;  
    private static SQLiteDatabase db;

    /**
     * 
     * @param context
     *        上下文环境
     */  
    public DBManager(Context context) {
        // Opening the writable database here runs DBHelper.onCreate or onUpgrade as needed before
        // any query.
        helper = new DBHelper(context);  
        // 因为getWritableDatabase内部调用了mContext.openOrCreateDatabase(mName, 0, mFactory);
        // 所以要确保context已初始化
        db = helper.getWritableDatabase();
    }
  
    /**
     * 
     * @param getInfos
     *        所有数据信息集合  
     */  
	public  void insertAppDatas(List<UserDateInfo> getInfos) {
		// setTransactionSuccessful is reached only if every row inserts, so endTransaction either
		// commits the whole list or rolls all of it back; an empty list commits nothing.
		db.beginTransaction();
		try {
			for (UserDateInfo userInfo : getInfos) {
				String INSERT_TABLE0 = "INSERT INTO userdateinfo (userid,dates,appkey,platform,system,language,deviceid," +
						"sessionid,resolution," +
						"device,version,network,isjailbroken,ip,channel,provinceid,cityid,latitude,longitude,messageid," +
						"subdeviceid,sdk_version,loginid,logoutTime)" +
						"VALUES(?,?, ?, ?," +
						" ?, ?, ?, ?, ?," +
						" ?, ?, ?, ?, ?, ?," +
						" ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				// The order must match the 24 columns listed in the insert; a shifted value lands
				// in the wrong column without any error.
				Object[] param0 = { userInfo.userid,userInfo.dates, userInfo.appkey,userInfo.platform,userInfo.system,
						userInfo.language,userInfo.deviceid,userInfo.sessionid,userInfo.resolution,
						userInfo.device,userInfo.version,userInfo.network,userInfo.isjailbroken,userInfo.ip,userInfo.channel,
						userInfo.provinceid,userInfo.cityid,userInfo.latitude,userInfo.longitude,userInfo.messageid,
						userInfo.subdeviceid,userInfo.sdk_version,userInfo.loginid,userInfo.logoutTime};
				db.execSQL(INSERT_TABLE0, param0);
			}  
			db.setTransactionSuccessful();  
		}finally{
			if (db!=null){
				db.endTransaction();
			}
		}
    }

    /**
     * 
     * @param getInfos
     *        插入所有的数据信息集合
     */  
	public void update(List<UserDateInfo> getInfos) {
        // Runs the same 24-column insert as insertAppDatas inside one transaction, adding rows
        // rather than changing existing ones.
        db.beginTransaction();
        try {  
            for (UserDateInfo userInfo : getInfos) {
                String INSERT_TABLE0 = "INSERT INTO userdateinfo (userid,dates,appkey,platform,system,language,deviceid," +
						"sessionid,resolution," +
						"device,version,network,isjailbroken,ip,channel,provinceid,cityid,latitude,longitude,messageid," +
						"subdeviceid,sdk_version,loginid,logoutTime)" +
						"VALUES(?, ?, ?, ?," +
						" ?, ?, ?, ?, ?," +
						" ?, ?, ?, ?, ?, ?," +
						" ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                Object[] param0 = { userInfo.userid,userInfo.dates, userInfo.appkey,userInfo.platform,userInfo.system,
						userInfo.language,userInfo.deviceid,userInfo.sessionid,userInfo.resolution,
						userInfo.device,userInfo.version,userInfo.network,userInfo.isjailbroken,userInfo.ip,userInfo.channel,
						userInfo.provinceid,userInfo.cityid,userInfo.latitude,userInfo.longitude,userInfo.messageid,
						userInfo.subdeviceid,userInfo.sdk_version,userInfo.loginid,userInfo.logoutTime
                        };
				db.execSQL(INSERT_TABLE0, param0);
			}  
            db.setTransactionSuccessful();  
        }finally{ 
            db.endTransaction();  
        }
    }
  
    /**
     * 
     * @return List<UserDateInfo>
     *           查询userdateinfo表中所有数据集合信息  
     */
    public List<UserDateInfo> query() {
        // Columns are looked up by name, so table column order does not matter; an empty table
        // yields an empty list.
        ArrayList<UserDateInfo> infos = new ArrayList<UserDateInfo>();
        Cursor c = queryTheCursor();
        UserDateInfo userInfo = null;
        while (c.moveToNext()) {
        	userInfo = new UserDateInfo();
        	userInfo.setUserid(c.getString(c.getColumnIndex("userid")));
			userInfo.setDates(c.getString(c.getColumnIndex("dates")));
			userInfo.appkey = c.getString(c.getColumnIndex("appkey"));
			userInfo.platform = c.getString(c.getColumnIndex("platform"));
			userInfo.system = c.getString(c.getColumnIndex("system"));
			userInfo.language = c.getString(c.getColumnIndex("language"));
			userInfo.deviceid = c.getString(c.getColumnIndex("deviceid"));
			userInfo.sessionid = c.getString(c.getColumnIndex("sessionid"));
			userInfo.resolution = c.getString(c.getColumnIndex("resolution"));
			userInfo.device = c.getString(c.getColumnIndex("device"));
			userInfo.version = c.getString(c.getColumnIndex("version"));
			userInfo.network = c.getString(c.getColumnIndex("network"));
			userInfo.isjailbroken = c.getString(c.getColumnIndex("isjailbroken"));
			userInfo.ip = c.getString(c.getColumnIndex("ip"));
			userInfo.channel = c.getString(c.getColumnIndex("channel"));
			userInfo.provinceid = c.getString(c.getColumnIndex("provinceid"));
			userInfo.cityid = c.getString(c.getColumnIndex("cityid"));
			userInfo.latitude = c.getString(c.getColumnIndex("latitude"));
			userInfo.longitude = c.getString(c.getColumnIndex("longitude"));
			userInfo.messageid = c.getString(c.getColumnIndex("messageid"));
			userInfo.subdeviceid = c.getString(c.getColumnIndex("subdeviceid"));
			userInfo.sdk_version = c.getString(c.getColumnIndex("sdk_version"));
			userInfo.loginid = c.getString(c.getColumnIndex("loginid"));
			userInfo.logoutTime = c.getString(c.getColumnIndex("logoutTime"));
            infos.add(userInfo);
        }  
        c.close();  
        return infos;
    }
  
  
    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor queryTheCursor() {  
        Cursor c = db.rawQuery("SELECT * FROM userdateinfo", null);
        return c;  
    }  
  
    /**
     *   
     * @param paramArrayOfString
     *        删除指定条件的数据
     */  
    public void delete(String table ,String whereClause, String[] paramArrayOfString) {  
        // The whereClause uses ? placeholders filled from paramArrayOfString; a null whereClause
        // deletes every row in the table.
        db.delete(table, whereClause, paramArrayOfString);  
    }  
  
    /**
     *   
     * @param tablename
     * @param values  
     * @param whereClause  
     * @param whereArgs  
     * 更新表中的数据  
     */  
    public void updata(String tablename,ContentValues values, String whereClause,String[] whereArgs) {  
        // A null whereClause updates every row; the count of changed rows is discarded.
        db.update(tablename, values, whereClause, whereArgs);  
    }  
  
    /**
     *   
     * @param tableName  
     * @param values  
     * 插入一条数据到指定表中  
     */  
    public void insert(String tableName,ContentValues values) {
        db.insert(tableName, "null", values);
    }  
    
    /**
     *   
     * 查询表中字段的最大值
     */
    public  String maxId(String sql, String[] args) {
		//(1)查询数据库
		Cursor cs = db.rawQuery(sql, args);
                //(3)处理结果
                String max = null;
		// The query must return a column named id. The last row read wins, so a query like SELECT
		// max(id) AS id yields that single value as text, and no rows yields null.
		while (cs.moveToNext()) {
			int id = cs.getInt(cs.getColumnIndex("id"));
			max = id + "";
		}
		//(4)释放结果
		cs.close();
		return max;
	}

    /**
     * 
     * @param getInfos
     *        所有数据信息集合  
     */  
	public  void insertCollectInformation(List<CollectInfomationEntity> getInfos) {
		// All events commit together or none do, as with insertAppDatas.
		db.beginTransaction();  
		try {  
			for (CollectInfomationEntity informationEntity : getInfos) {
				String INSERT_TABLE0 = "INSERT INTO collectinformation(event,activity,starttime,endtime,servertime,loginid) VALUES(?, ?, ?, ?, ?, ?)";
				Object[] param0 = { informationEntity.getEvent(),informationEntity.getAcitivty(), informationEntity.getStarttime(),informationEntity.getEndtime(),
						informationEntity.getServertime(),informationEntity.getLoginid()};
				db.execSQL(INSERT_TABLE0, param0);
			}  
			db.setTransactionSuccessful();  
		}finally{ 
			db.endTransaction();  
		}
    }
    
    /**
     * Reads every collected event in the order SQLite returns them; an empty table gives an empty
     * list.
     */
    public List<CollectInfomationEntity> queryInformation(){
    	ArrayList<CollectInfomationEntity> infos = new ArrayList<CollectInfomationEntity>();
    	Cursor c = db.rawQuery("SELECT * FROM collectinformation", null);
    	CollectInfomationEntity collectInfomationEntity = null;
    	while (c.moveToNext()) {
    		collectInfomationEntity = new CollectInfomationEntity();
    		collectInfomationEntity.setEvent(c.getString(c.getColumnIndex("event")));
    		collectInfomationEntity.setAcitivty(c.getString(c.getColumnIndex("activity")));
    		collectInfomationEntity.setStarttime(c.getString(c.getColumnIndex("starttime")));
    		collectInfomationEntity.setEndtime(c.getString(c.getColumnIndex("endtime")));
    		collectInfomationEntity.setServertime(c.getString(c.getColumnIndex("servertime")));
    		collectInfomationEntity.setLoginid(c.getString(c.getColumnIndex("loginid")));
    		infos.add(collectInfomationEntity);
    	}
    	c.close();
    	return infos;
    }
    
    /**
     * The SQL must return columns id, type, status, createtime, urlparam, content, title and
     * classes. Stored text is converted by getInt and getLong, and userid is not read.
     */
    public  List<MessagePushEntity> queryPushData(String sql, String[] args){
		List<MessagePushEntity> list = new ArrayList<MessagePushEntity>();
		MessagePushEntity messagePushEntity=  null;
		Cursor cursor = db.rawQuery(sql, args);
		while (cursor.moveToNext()) {
			messagePushEntity=  new MessagePushEntity();

			messagePushEntity.setId(cursor.getInt(cursor
						.getColumnIndex("id")));
			messagePushEntity.setType(cursor.getInt(cursor
						.getColumnIndex("type")));
			messagePushEntity.setStatus(cursor.getInt(cursor
						.getColumnIndex("status")));
			messagePushEntity.setCreatetime(cursor.getLong(cursor
						.getColumnIndex("createtime")));
			messagePushEntity.setUrlparam(cursor.getString(cursor
						.getColumnIndex("urlparam")));
			messagePushEntity.setContent(cursor.getString(cursor
					.getColumnIndex("content")));
			messagePushEntity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			messagePushEntity.setClasses(cursor.getInt(cursor.getColumnIndex("classes")));
			list.add(messagePushEntity);
		}  
		// 释放结果
		cursor.close();
		return list;
	}

    /**
	 * 使用sql更新数据库
	 * 
	 * @param sql
	 * @param bindArgs
	 */
	public  boolean updateBySQL( String sql, Object[] bindArgs) {
		// Any exception is swallowed and reported only as false, so callers must check the result.
		boolean result = true;
		try {
			db.execSQL(sql, bindArgs);
		}
		catch(Exception e) {
			result = false;
		}
		return result;
	}
	
	/**
	 * 使用sql更新数据库,当有异常是抛出
	 * 
	 * @param sql
	 * @param bindArgs
	 * @throws Exception 
	 */
	public  boolean updateBySQLs( String sql, Object[] bindArgs) throws Exception {
		// The exception is rethrown unchanged, so a normal return is always true.
		boolean result = true;
		try {
			db.execSQL(sql, bindArgs);
		}
		catch(Exception e) {
			throw e;
		}
		return result;
	}

	/**
	 * Closes the shared static handle; later calls on any DBManager need a new instance to reopen
	 * it.
	 */
	public  static void closeDB() {
		db.close();
	}

	public List<Map<String, String>> queryMultiMaps(String sql, String[] args) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Cursor cursor = db.rawQuery(sql, args);
		Map<String, String> map = null;
		// Each row becomes a map from column name to text, with null replaced by "". If two result
		// columns share a name, they map to one key and only one value is kept.
		int count = cursor.getColumnCount();
		while (cursor.moveToNext()) {
			map = new HashMap<String, String>();
			for (int i = 0; i < count; i++) {
				String key = cursor.getColumnName(i);
				String value = cursor.getString(cursor.getColumnIndex(key));
				if (value == null)
					value = "";
				map.put(key, value);
			}
			list.add(map);
		}
		cursor.close();
		return list;
	}
}
