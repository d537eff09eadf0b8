/*
 * Reports whether any of the given permissions is still denied to the app.
 */
package com.bridador.jch.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 检查应用是否缺少权限
 */
public class PermissionsChecker {

	private final Context context;

	public PermissionsChecker(Context context) {
		// Keeps the application context, so the checker holds no reference to an activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * Returns true at the first denied permission. With no arguments it returns false.
	 */
	public boolean lacksPermissions(String... permissions) {
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
				return true;
			}
		}
		return false;
	}
}
