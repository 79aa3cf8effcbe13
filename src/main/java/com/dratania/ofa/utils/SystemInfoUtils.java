/*
 * Reads memory figures and the running process count from ActivityManager; every call fetches a
 * fresh snapshot.
 */
package com.dratania.ofa.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 内存和进程数
 */
public class SystemInfoUtils {

	/**
	 * Fills a new MemoryInfo on each call, so calling both getters makes two separate queries.
	 */
	private static ActivityManager.MemoryInfo memoryInfo(Context context) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
		return info;
	}

	public static long getAvailMemSize(Context context) {
		return memoryInfo(context).availMem;
	}

	public static long getTotalMemSize(Context context) {
		return memoryInfo(context).totalMem;
	}

	public static int getRunningProcessCount(Context context) {
		// Returns the size of the process list that ActivityManager reports.
		return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses().size();
	}
}
