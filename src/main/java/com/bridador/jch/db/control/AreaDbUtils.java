/*
 * Region lookups (provinces, child areas, cities, a city code by name) are served from a
 * prepackaged SQLite file that is copied out of the app assets into the app data directory on
 * first use. The private constructor calls openDatabase to make sure that file exists and closes
 * the returned handle. Only then does it build the xUtils DbUtils instance, aimed at the same
 * directory and file name, which every query method uses. The DbUtils handle is static and reached
 * through a lazily created singleton.
 */
package com.bridador.jch.db.control;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bridador.jch.entity.AreaModel;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AreaDbUtils {
	/***
	 * db
	 */
	private static DbUtils mDbUtils;
	/**
	 * Used both as the asset name to copy from and as the file name in the data directory, so the
	 * two must stay identical.
	 */
	private static String DB_NAME = "xtbd_areas.db";
	private static int DB_VERSION = 1;
	public static AreaDbUtils instance;
	private Context mContext;
	String pathStr;
	String filePath;

	public static AreaDbUtils getInstance(Context context){
		// The first caller's context is the one kept; later calls ignore their argument and get
		// the existing instance.
		if(instance == null){
			instance = new AreaDbUtils(context);
		}
		return instance;
	}

	private AreaDbUtils(Context context){
		pathStr = context.getApplicationInfo().dataDir;
		// filePath must be set before openDatabase runs, because that method reads it to decide
		// whether a copy is needed.
		filePath = pathStr + "/" + DB_NAME;
		// 确保数据库文件已从assets复制到应用数据目录
		SQLiteDatabase copiedDb = openDatabase(context);
		// The handle only serves to force the copy; closing it leaves the file for DbUtils to open
		// on its own.
		if (copiedDb != null) {
			copiedDb.close();
		}
		this.mContext = context;
		DbUtils.DaoConfig daoConfig = new DbUtils.DaoConfig(context);
		// Giving DbUtils the data directory and the same name makes it open the file openDatabase
		// copied.
		daoConfig.setDbDir(pathStr);
		daoConfig.setDbName(DB_NAME);
		mDbUtils = DbUtils.create(daoConfig);
	}


	public DbUtils getAreaDbUtils(){
		return mDbUtils;
	}


	/**
	 * Provinces are rows with divisionType 1. Ids starting with 86 come first, then all others,
	 * each group ordered by divisionJp. If the first query throws, an empty list is returned.
	 */
	public List<AreaModel> getProvices(){
		List<AreaModel> provices = new ArrayList<>();
		List<AreaModel> list1 = null;
		List<AreaModel> list2 = null;
		try {
			//先找到中国的省
			list1 = mDbUtils.findAll(Selector.from(AreaModel.class)
					.where("divisionType","=","1").and("id","like","86%").orderBy("divisionJp", false));

			//再找到其他国家的省
			list2 = mDbUtils.findAll(Selector.from(AreaModel.class)
					.where("divisionType","=","1").and("id","not like","86%").orderBy("divisionJp", false));

		} catch (DbException e) {
			e.printStackTrace();
		}

		if(list1 != null){
			provices.addAll(list1);
			provices.addAll(list2);
		}

		return provices;
	}

	/**
	 * Returns every row whose pid equals sid, or null when the query throws.
	 */
	public List<AreaModel> getChildByPid(String sid){
		List<AreaModel> areas = null;
		try {
			areas = mDbUtils.findAll(Selector.from(AreaModel.class)
					.where("pid","=",sid).orderBy("divisionJp", false));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return areas;
	}


	/**
	 * Wraps name in wildcards, so "abc" becomes the pattern "%abc%", and keeps only divisionType 2
	 * rows. It returns the id of the first match, or "" when nothing matches or the query fails.
	 */
	public String getCityCode(String name){
		String code = "";

		List<AreaModel> areas = null;
		try {
			areas = mDbUtils.findAll(Selector.from(AreaModel.class)
					.where("divisionName","like ","%"+name+"%").and("divisionType","=","2"));
		} catch (DbException e) {
			e.printStackTrace();
		}

		if(areas != null && areas.size() != 0){
			code = areas.get(0).getId();
		}

		return code;
	}

	/**
	 * Logs column 2 of each sqlite_master row (the table name) before returning all divisionType 2
	 * rows ordered by divisionJp, or null on DbException.
	 */
	public List<AreaModel> getCitys(){
		List<AreaModel> areas = null;
		try {
			// 获取数据库中所有表
			Cursor cursor = mDbUtils.getDatabase().rawQuery("Select * From sqlite_master",new String[] {});
			while (cursor.moveToNext()) {
				Log.i("",cursor.getString(2));
			}
			cursor.close();
			mDbUtils.findAll(Selector.from(AreaModel.class));
			 areas = mDbUtils.findAll(Selector.from(AreaModel.class)
					.where("divisionType","=","2").orderBy("divisionJp"));
		} catch (DbException e) {
			e.printStackTrace();
		}

		return areas;
	}

	/**
	 * If the file exists it is opened directly. Otherwise the asset is copied in 1 KB chunks, and
	 * the method calls itself once, so the second pass finds the file and opens it.
	 */
	public SQLiteDatabase openDatabase(Context context) {
		File jhPath = new File(filePath);
		//查看数据库文件是否存在
		if (jhPath.exists()) {
			//存在则直接返回打开的数据库
			return SQLiteDatabase.openOrCreateDatabase(jhPath, null);
		} else {
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				//得到资源
				AssetManager am = context.getAssets();
				//得到数据库的输入流
				is = am.open(DB_NAME);
				//用输出流写到应用数据目录
				fos = new FileOutputStream(jhPath);
				//创建byte数组  用于1KB写一次
				byte[] buffer = new byte[1024];
				int count = 0;
				//循环写出
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				//最后关闭就可以了
				fos.flush();
				fos.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
				closeQuietly(fos);
				closeQuietly(is);
				// The existence check alone decides whether to copy, so a partial file left here
				// would never be replaced; deleting it lets the next call retry.
				jhPath.delete();
				return null;
			}
			return openDatabase(context);
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
