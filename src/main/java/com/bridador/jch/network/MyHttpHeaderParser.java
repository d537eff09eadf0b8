/*
 * Turns any response into a Volley cache entry whatever its cache headers, then sets both TTLs to
 * now so the entry is stored but already stale and the next request still goes to the network.
 */
package com.bridador.jch.network;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * 不管服务器的缓存头，把每个响应都存进缓存（供无网络时读取），但存下的条目立即过期，下次请求仍走网络
 */
public class MyHttpHeaderParser {

	public static Cache.Entry parseIgnoreCacheHeaders(NetworkResponse response) {
		long now = System.currentTimeMillis();
		Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
		// If the parser gives no entry, one is built from the raw body and headers so the response
		// is still cached.
		if (entry == null) {
			entry = new Cache.Entry();
			entry.data = response.data;
			entry.responseHeaders = response.headers;
		}
		entry.softTtl = now;
		entry.ttl = now;
		return entry;
	}
}
