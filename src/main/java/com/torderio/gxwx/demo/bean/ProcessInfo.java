/*
 * Holds the data for one running process: package name, display name, icon, memory size, and the
 * userProcess and checked flags. It has only getters and setters; nothing is computed or
 * validated, and each setter stores the given value or reference as is.
 */
package com.torderio.gxwx.demo.bean;

import android.graphics.drawable.Drawable;

/**
 * 一个正在运行的进程
 */
public class ProcessInfo {

	private String packName;
	private String appName;
	private Drawable processIcon;
	private long memSize;
	private boolean userProcess;
	/**
	 * A mutable flag stored with the data; false until setChecked is called.
	 */
	private boolean checked;

	public String getPackName() {
		return packName;
	}

	public void setPackName(String packName) {
		this.packName = packName;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public Drawable getProcessIcon() {
		return processIcon;
	}

	public void setProcessIcon(Drawable processIcon) {
		this.processIcon = processIcon;
	}

	/**
	 * 占用的内存，字节
	 */
	public long getMemSize() {
		// Returned exactly as setMemSize stored it; 0 until set.
		return memSize;
	}

	public void setMemSize(long memSize) {
		this.memSize = memSize;
	}

	public boolean isUserProcess() {
		return userProcess;
	}

	public void setUserProcess(boolean userProcess) {
		this.userProcess = userProcess;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
