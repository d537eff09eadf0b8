/*
 * Calls View.postOnAnimation, which needs API 16, so the TargetApi annotation is required.
 */
package com.bridador.jch.widget;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
	public static void postOnAnimation(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}
}
