package com.bridador.jch.network;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * 忽略服务器的缓存头，把每个响应都存进缓存，供无网络时读取
 */
public class MyHttpHeaderParser {

	private static final long SOFT_TTL = 3 * 60 * 1000;
	private static final long TTL = 24 * 60 * 60 * 1000;

	public static Cache.Entry parseIgnoreCacheHeaders(NetworkResponse response) {
		long now = System.currentTimeMillis();
		Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
		if (entry == null) {
			entry = new Cache.Entry();
			entry.data = response.data;
			entry.responseHeaders = response.headers;
		}
		entry.softTtl = now + SOFT_TTL;
		entry.ttl = now + TTL;
		return entry;
	}
}
