/*
 * Generic request whose path, parameter map and reply class are supplied at run time instead of
 * being fixed by a subclass. A caller builds it with a path, then calls setT for the reply class
 * and setParameters for the map before either is read.
 */
package com.bridador.jch.network.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.HttpResponse;

import java.util.Map;

	public class BaseRequest<T extends HttpResponse> extends HttpRequest<T> {


		public Class<T> getResponseClass() {
			return responseClass;
		}

	private String partUrl;
		private Map<String, String> map;
	/**
	 * Null until setT is called.
	 */
	private Class<T> responseClass = null;

	public void setT(Class<T>clazz)
	{
		responseClass=clazz;
	}
		// The method argument is ignored; requests are always sent as POST.
		public BaseRequest(int method, String partUrl,
									   Response.Listener<T> listener,
									   Response.ErrorListener errorListener,boolean isT) {
			super(Request.Method.POST, partUrl, listener, errorListener, true);

			this.partUrl = partUrl;
		}
		public BaseRequest(String partUrl,Response.Listener<T> listener,
									   Response.ErrorListener errorListener) {
			super(Request.Method.POST, partUrl, listener, errorListener, true);
			this.partUrl = partUrl;
		}

		public String GetApiPath() {
			return partUrl;
		}

		public void setParameters(Map<String, String> map) {
			// Keeps the caller's map itself, so later changes the caller makes to it show up in
			// GetParameters. It is null until this is called.
			this.map = map;
		}
		@Override
		public Map<String, String> GetParameters() {
			return map;
		}



}
