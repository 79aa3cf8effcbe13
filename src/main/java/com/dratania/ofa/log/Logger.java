/*
 * Static logging facade: each call goes to logcat first, then to every registered ILogger. Each
 * level has three overloads, taking an explicit tag, the default tag, or a tag taken from a source
 * object's class.
 */
package com.dratania.ofa.log;

import android.util.Log;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 日志工具：写到logcat和每个已添加的ILogger
 */
public class Logger {

	private static final String DEFAULT_TAG = "Bocop";

	/**
	 * Copy-on-write, so println can iterate while other threads add or remove loggers, without
	 * locking.
	 */
	private static final List<ILogger> loggers = new CopyOnWriteArrayList<ILogger>();

	public static void addLogger(ILogger logger) {
		loggers.add(logger);
	}

	public static void removeLogger(ILogger logger) {
		loggers.remove(logger);
	}

	/**
	 * 当前的日志文件，未添加PrintToFileLogger时为null
	 */
	public static File getLastFile() {
		// Returns the file of the first PrintToFileLogger in registration order.
		for (ILogger logger : loggers) {
			if (logger instanceof PrintToFileLogger) {
				return ((PrintToFileLogger) logger).getFile();
			}
		}
		return null;
	}

	public static void println(int priority, String tag, String msg) {
		// Logcat gets the line before the added loggers.
		Log.println(priority, tag, msg);
		for (ILogger logger : loggers) {
			logger.println(priority, tag, msg);
		}
	}

	private static String tagOf(Object source) {
		// e.g. a MainActivity instance gives the tag "MainActivity"; a null source throws
		// NullPointerException.
		return source.getClass().getSimpleName();
	}

	public static void d(String tag, String msg) {
		println(Log.DEBUG, tag, msg);
	}

	public static void d(String msg) {
		d(DEFAULT_TAG, msg);
	}

	public static void d(Object source, String msg) {
		d(tagOf(source), msg);
	}

	public static void e(String tag, String msg) {
		println(Log.ERROR, tag, msg);
	}

	public static void e(String msg) {
		e(DEFAULT_TAG, msg);
	}

	public static void e(Object source, String msg) {
		e(tagOf(source), msg);
	}

	public static void i(String tag, String msg) {
		println(Log.INFO, tag, msg);
	}

	public static void i(String msg) {
		i(DEFAULT_TAG, msg);
	}

	public static void i(Object source, String msg) {
		i(tagOf(source), msg);
	}

	public static void v(String tag, String msg) {
		println(Log.VERBOSE, tag, msg);
	}

	public static void v(String msg) {
		v(DEFAULT_TAG, msg);
	}

	public static void v(Object source, String msg) {
		v(tagOf(source), msg);
	}

	public static void w(String tag, String msg) {
		println(Log.WARN, tag, msg);
	}

	public static void w(String msg) {
		w(DEFAULT_TAG, msg);
	}

	public static void w(Object source, String msg) {
		w(tagOf(source), msg);
	}
}
