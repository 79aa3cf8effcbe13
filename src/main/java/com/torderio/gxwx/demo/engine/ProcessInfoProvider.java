/*
 * Builds one ProcessInfo per running process that ActivityManager reports. Memory comes from the
 * process's own memory info. Name, icon and the user-process flag come from the installed
 * application whose package name equals the process name. A process with no such package falls
 * back to its process name and the default activity icon.
 */
package com.torderio.gxwx.demo.engine;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.torderio.gxwx.demo.bean.ProcessInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取正在运行的进程：名称、图标、内存占用以及是否用户进程
 */
public class ProcessInfoProvider {

	public static List<ProcessInfo> getProcessInfos(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		PackageManager pm = context.getPackageManager();
		List<ProcessInfo> infos = new ArrayList<ProcessInfo>();
		for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
			ProcessInfo info = new ProcessInfo();
			info.setPackName(process.processName);
			// getTotalPrivateDirty() is in kilobytes, and multiplying by 1024L gives bytes in long
			// arithmetic, e.g. 2048 kB gives 2097152 bytes.
			info.setMemSize(am.getProcessMemoryInfo(new int[] { process.pid })[0].getTotalPrivateDirty() * 1024L);
			try {
				ApplicationInfo app = pm.getApplicationInfo(process.processName, 0);
				info.setAppName(app.loadLabel(pm).toString());
				info.setProcessIcon(app.loadIcon(pm));
				// A user process is one whose application lacks FLAG_SYSTEM.
				info.setUserProcess((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0);
			} catch (PackageManager.NameNotFoundException e) {
				// 没有对应应用的进程（系统内核进程等）
				info.setAppName(process.processName);
				// The user-process flag is not set on this path.
				info.setProcessIcon(pm.getDefaultActivityIcon());
			}
			infos.add(info);
		}
		return infos;
	}
}
