/*
 * Tracks one chunked download, with its URL, target path and one info file per worker thread.
 * Workers report through finished(), which is synchronized because it is called from different
 * threads. Once every info file has reported, all of them are deleted.
 */
package com.dratania.ofa.http.download;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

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

	/**
	 * 已下载完各自区间的线程的信息文件
	 */
	private final Set<File> finishedInfoFiles = new HashSet<File>();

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

	/**
	 * 一个线程下载完了自己的区间；各区间都下载完后才删除信息文件，取消或失败的区间留着它的信息文件续传
	 */
	synchronized void finished(File infoFile) {
		// A set, so a repeated report for the same file is counted once.
		finishedInfoFiles.add(infoFile);
		// e.g. with 3 info files, the third distinct report triggers deletion.
		if (finishedInfoFiles.size() == infoFiles.length) {
			deleteInfoFiles();
		}
	}

	public void deleteInfoFiles() {
		for (File infoFile : infoFiles) {
			// The delete result is ignored, so a missing file is not an error.
			infoFile.delete();
		}
	}
}
