/*
 * Singleton uncaught-exception handler. It builds a text report of device model, SDK level, thread
 * name and stack trace, and hands it to an optional listener. It then waits and passes the
 * exception to the handler that was the default when init ran. init must run before a crash so
 * that context and defaultHandler are set.
 */
package com.dratania.ofa.utils;

import android.content.Context;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常处理：收集设备信息和堆栈交给监听者，稍候再交回系统原来的处理器
 */
public class BocopCrashHandler implements Thread.UncaughtExceptionHandler {

	private static final BocopCrashHandler instance = new BocopCrashHandler();

	private Context context;
	private OnCrashedListener listener;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static BocopCrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		// Skipping itself stops the handler from delegating to itself, which would loop forever.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
	}

	public void setOnCrashedListener(OnCrashedListener listener) {
		this.listener = listener;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		String crashInfo = "MODEL=" + Build.MODEL + "\nSDK_INT=" + Build.VERSION.SDK_INT
				+ "\nTHREAD=" + thread.getName() + "\n" + trace;
		if (null != listener) {
			listener.onCrashed(context, crashInfo);
			// 给监听者的日志和提示留出时间
			try {
				// Blocks the crashing thread for 3000 ms after the listener returns.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
			}
		}
		// Without a saved handler, the exception goes no further than this method.
		if (null != defaultHandler) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	public interface OnCrashedListener {
		public void onCrashed(Context context, String crashInfo);
	}
}
