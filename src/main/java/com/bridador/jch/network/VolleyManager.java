/*
 * Holds one app-wide Volley RequestQueue in static fields and funnels requests into it. init must
 * run first, since addToQueue reads mRequestQueue and mContext. For HttpRequest instances,
 * addToQueue logs the URL and body. Then, if the queue's cache has an entry for url, it copies
 * that entry into SPUtils under that URL before adding the request.
 */
package com.bridador.jch.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.Volley;
import com.bridador.jch.network.httpinterface.HttpBase;
import com.bridador.jch.utils.SPUtils;
import com.bridador.jch.utils.Utils;

/**
 * Volley 管理员
 */
public class VolleyManager {
    private static RequestQueue mRequestQueue;
    private static Context mContext;
    static DiskBasedCache cache;
    static String url;
    public static void init(Context context){
        mRequestQueue = Volley.newRequestQueue(context);
        mContext = context;
    }
    public static <T> void addToQueue (Request<T> request){
        if (request instanceof HttpBase){
            HttpBase httpBase = (HttpBase) request;
            if (request instanceof HttpRequest){
                try {
                    url = httpBase.requestUrl();
                    // The body is decoded as UTF-8 only for the log line; any exception here is
                    // logged and the request is still queued.
                    String s = new String(((HttpRequest) request).getBody(), "utf-8");
                    Utils.logd("addToQueue-->",httpBase.requestUrl(),"?",s);
                } catch (Exception e) {
                    Utils.logd(e.getMessage());
                }
            }
        }
        if (mRequestQueue.getCache().get(url)!= null) {
            String str = new String(mRequestQueue.getCache().get(url).data);
            SPUtils.setString(mContext,""+url,str);
            Log.e(">>>>>>>>>>>>>>>", url);
        }

        mRequestQueue.add(request);
    }
}
