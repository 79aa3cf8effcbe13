package com.dratania.ofa.http.download;

/**
 * 整个下载任务的事件，交给DownloadTaskListener.autoCallback
 */
public class DownloadTaskEvent {
}
