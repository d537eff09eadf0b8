/*
 * Logs any uncaught exception with its thread name, then passes it on to the default handler that
 * was installed before init, so the platform's normal crash handling still runs.
 */
package com.bridador.jch.handler;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常处理：记下日志后交给系统默认的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final CrashHandler INSTANCE = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		// This guard stops a second init from recording this handler as its own default, which
		// would make uncaughtException call itself forever.
		if (defaultHandler == null) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CrashHandler", "uncaught exception in " + thread.getName(), ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
