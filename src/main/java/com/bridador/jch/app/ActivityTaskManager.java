/*
 * Keeps one app-wide registry of activities by key and finishes those not already finishing, in
 * the order they were put, when closeAllActivity runs, then forgets them all.
 */
package com.bridador.jch.app;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 记下一组流程中的页面（如注册、找回密码），流程结束时一起关闭
 */
public class ActivityTaskManager {

	private static final ActivityTaskManager INSTANCE = new ActivityTaskManager();
	private final Map<String, Activity> activities = new LinkedHashMap<>();

	public static ActivityTaskManager getInstance() {
		return INSTANCE;
	}

	public void putActivity(String key, Activity activity) {
		// Reusing a key replaces the earlier activity, and closeAllActivity then no longer
		// finishes it.
		activities.put(key, activity);
	}

	public void closeAllActivity() {
		for (Activity activity : activities.values()) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
