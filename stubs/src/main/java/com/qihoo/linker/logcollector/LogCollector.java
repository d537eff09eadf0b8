// Stand-in for the log collector SDK's LogCollector (not served by any registry): keeps the upload address
// and parameters it is given; there are no crash logs to collect here, so upload sends nothing.
package com.qihoo.linker.logcollector;

import android.content.Context;

import com.qihoo.linker.logcollector.upload.HttpParameters;

public class LogCollector {

    private static boolean debugMode;
    private static String uploadUrl;
    private static HttpParameters parameters;

    private LogCollector() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context, String url, HttpParameters params) {
        uploadUrl = url;
        parameters = params;
    }

    /** Nothing has been collected, so nothing is sent. */
    public static void upload(boolean isWifiOnly) {
    }
}
