/*
 * Loads all cities from the area database off the main thread. Back on the main thread, it
 * publishes the list and fills the code-to-name map on MyApplication.
 */
package com.bridador.jch.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.bridador.jch.app.MyApplication;
import com.bridador.jch.db.control.AreaDbUtils;
import com.bridador.jch.entity.AreaModel;

import java.util.List;

/**
 * 在后台读出地区库里的全部城市，放进 MyApplication.CityList 和 CityMap（城市代码 -> 名称）
 */
public class CityAsyncTask extends AsyncTask<String, Void, List<AreaModel>> {

	private final Context context;

	public CityAsyncTask(Context context) {
		// Keeps only the application context, so the running task holds no reference to an
		// activity.
		this.context = context.getApplicationContext();
	}

	@Override
	protected List<AreaModel> doInBackground(String... params) {
		return AreaDbUtils.getInstance(context).getCitys();
	}

	@Override
	protected void onPostExecute(List<AreaModel> list) {
		// A null result leaves the previous CityList and CityMap untouched.
		if (list == null) {
			return;
		}
		MyApplication.CityList = list;
		for (AreaModel area : list) {
			MyApplication.CityMap.put(area.getId(), area.getDivisionName());
		}
	}
}
