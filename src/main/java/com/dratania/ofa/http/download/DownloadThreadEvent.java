/*
 * Carries the source thread and a byte count to thread listeners, or marks a removal.
 */
package com.dratania.ofa.http.download;

public class DownloadThreadEvent {

    private DownloadThread target=null;
    /**
     * Chunk length for per-chunk events, endIndex for completion events.
     */
    private long count=0;
    private boolean remove;
    public DownloadThreadEvent(DownloadThread target,long count){
        this.target=target;
        this.count=count;
    }

    /**
     * Always sets removal regardless of the argument; target stays null and count zero.
     */
    public DownloadThreadEvent(boolean isRemove) {
        remove = true;
    }

    public DownloadThread getTarget() {
        return target;
    }
    public long getCount() {
        return count;
    }

    public boolean isRemove() {
        return remove;
    }
}
