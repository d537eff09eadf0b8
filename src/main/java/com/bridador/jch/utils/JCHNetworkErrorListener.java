/*
 * Volley error listener shared by every JCHCache request; it only logs the failure, leaving cached
 * data unchanged.
 */
package com.bridador.jch.utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class JCHNetworkErrorListener implements Response.ErrorListener {

	@Override
	public void onErrorResponse(VolleyError error) {
		Utils.logd(JCHNetworkErrorListener.class.getName(), error.getMessage(), error.toString());
	}

}
