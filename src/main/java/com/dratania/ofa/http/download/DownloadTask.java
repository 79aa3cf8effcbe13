package com.dratania.ofa.http.download;

import java.io.File;

/**
 * 分块下载任务：各DownloadThread把同一URL的字节区间写入本地文件，各自的进度记录在信息文件中
 */
public class DownloadTask {

	/**
	 * 为true时打印各线程的下载区间
	 */
	public static boolean DEBUG = false;

	/**
	 * 正在运行的下载线程数，由DownloadThread增减
	 */
	int runningThreadCount;

	private final String url;
	private final String localPath;
	private final File[] infoFiles;

	/**
	 * @param infoFiles 各下载线程的信息文件
	 */
	public DownloadTask(String url, String localPath, File... infoFiles) {
		this.url = url;
		this.localPath = localPath;
		this.infoFiles = infoFiles;
	}

	public String getUrl() {
		return url;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void deleteInfoFiles() {
		for (File infoFile : infoFiles) {
			infoFile.delete();
		}
	}
}
