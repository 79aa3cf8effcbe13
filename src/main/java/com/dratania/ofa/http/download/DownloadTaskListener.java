/*
 * Callbacks for task-level events and for the file and block sizes once setup completes.
 */
package com.dratania.ofa.http.download;

public interface DownloadTaskListener {
    void autoCallback(DownloadTaskEvent event);
    void onInitComplete(long fileSize,long blockSize);
}
