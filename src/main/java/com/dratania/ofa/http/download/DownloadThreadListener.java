/*
 * Per-chunk, block-completion and exception callbacks from a download thread.
 */
package com.dratania.ofa.http.download;

public interface DownloadThreadListener {

    void afterPerDown(DownloadThreadEvent event);
    void onDownloadCompleted(DownloadThreadEvent event);

    void onException();
}
