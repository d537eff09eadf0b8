/*
 * Keeps a process-wide list of open activities so that a group of them can be closed together.
 * Each activity registers itself with addActivity, and finishActivity later finishes every
 * registered activity that is still running and empties the list.
 */
package com.bridador.jch.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置/修改密码流程里打开的页面的登记处（不是一个页面，没有地方启动它）：验证身份、输入密码、
 * 再次输入各页在 onCreate 里 addActivity 登记自己，保存成功后 finishActivity() 把它们一起关闭，
 * 回到流程开始前的页面。
 */
public class CacheActivity {

	/**
	 * Static and public, so it is shared across the process; it holds activity references until
	 * finishActivity clears it.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		// Walks backwards so removing by index does not skip entries. It drops activities that are
		// already finishing, so dead ones do not pile up between flows.
		for (int i = activityList.size() - 1; i >= 0; i--) {
			if (activityList.get(i).isFinishing()) {
				activityList.remove(i);
			}
		}
		activityList.add(activity);
	}

	/** 关闭登记过的全部页面并清空名单，所以连着调两次也无妨 */
	public static void finishActivity() {
		for (Activity activity : activityList) {
			// Skips activities that are already finishing, so finish is not called on them again.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
