/*
 * Posts any Volley request onto VolleyManager's queue with Volley's response caching turned off.
 */
package com.bridador.jch.utils;

import com.android.volley.Request;
import com.bridador.jch.network.VolleyManager;

public class MyWebUtils {
	public static void doPost(Request<?> jr) {
        jr.setShouldCache(false);
        VolleyManager.addToQueue(jr);
    }
}
