/*
 * Hands any Volley request to the shared VolleyManager queue, whatever its HTTP method.
 */
package com.bridador.jch.utils;

import com.android.volley.Request;
import com.bridador.jch.network.VolleyManager;

/**
 * 发送网络请求
 */
public class WebUtils {

	public static <T> void doPost(Request<T> request) {
		VolleyManager.addToQueue(request);
	}
}
