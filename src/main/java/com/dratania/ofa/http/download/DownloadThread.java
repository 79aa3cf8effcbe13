/*
 * Downloads one byte range of a task's URL with an HTTP Range GET and writes it at the same
 * position in the task's local file. After each chunk, the absolute position reached is saved to a
 * per-thread info file. The constructor reads that file so a later run resumes from the saved
 * position rather than from the block start. Threads of one task share the task's running-thread
 * counter, guarded by the task's monitor. cancel() and remove() set flags that stop the copy loop,
 * and the last thread to exit after a remove deletes the task's info files.
 */
package com.dratania.ofa.http.download;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DownloadThread extends Thread{
    private long startIndex,endIndex;
    /**
     * Bytes of this block finished in an earlier run: for example, a block starting at 1000 with
     * 1500 saved gives 500, and startIndex becomes 1500.
     */
    private long offset ;

    private DownloadTask task;
    private File infoFile;
    private List<DownloadThreadListener> listeners= new ArrayList<DownloadThreadListener>();
    private boolean isCancel;
    HttpURLConnection conn;

    private boolean isRemove;

    public DownloadThread(DownloadTask task,File infoFile,long startIndex,long endIndex){
        this.startIndex=startIndex;
        this.endIndex=endIndex;
        this.task=task;
        this.infoFile=infoFile;
        calcOffset();
    }

    /**
     * Only the first line of the info file is read, as a long. A missing or empty file, or a value
     * of zero or less, leaves the block to start from scratch. A parse failure is printed and
     * ignored.
     */
    private void calcOffset(){
        FileInputStream fis = null;
        try {
            if(infoFile.exists()&&infoFile.length()>0){
                fis = new FileInputStream(infoFile);
                BufferedReader br = new BufferedReader(new InputStreamReader(fis));
                String line = br.readLine();
                long savedStartIndex=Long.parseLong(line);
                fis.close();
                if(savedStartIndex>0){
                    offset=savedStartIndex-startIndex;
                    startIndex=savedStartIndex;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public long getOffset(){
        return offset;
    }

    public void registerListener(DownloadThreadListener listener) {
        this.listeners.add(listener);
    }


    @Override
    public void run() {
        try {
            // Counted under the task's lock so the finally block can tell which thread exits last.
            synchronized (task) {
                task.runningThreadCount++;
            }
            URL url = new URL(task.getUrl());
            conn=(HttpURLConnection) url.openConnection();

            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            conn.disconnect();

            // Both ends are inclusive in an HTTP Range header, so the block is endIndex -
            // startIndex + 1 bytes.
            conn.setRequestProperty("Range", "bytes=" + startIndex + "-" + endIndex);

            if(DownloadTask.DEBUG){
                System.out.println("线程:"+this.getName()+" 下载bytes=" + startIndex + "-" + endIndex);
            }

            // A resumed block whose saved position is past its end had finished: it requests
            // nothing and completes.
            InputStream is = startIndex > endIndex ? new ByteArrayInputStream(new byte[0]) : conn.getInputStream();
            // "rwd" writes file content through to the device on each write, and the seek places
            // this block's bytes at its own offset.
            RandomAccessFile raf = new RandomAccessFile(task.getLocalPath(),"rwd");
            raf.seek(startIndex);
            byte[] buffer = new byte[1024*1024];
            int len = -1;
            int total = 0;

            // The flags are checked after each read, so a chunk read after cancel or remove is
            // dropped rather than written.
            while((len=is.read(buffer))!=-1&&!isCancel&&!isRemove){
                raf.write(buffer, 0, len);
                total = total + len;
                // Overwritten after the chunk is written, with the next absolute position: with
                // startIndex 1500 and total 2048, it holds 3548.
                FileOutputStream fos = new FileOutputStream(infoFile);
                fos.write(String.valueOf(total + startIndex).getBytes());
                fos.close();

                fireAfterPerDown(new DownloadThreadEvent(this, len));
            }
            is.close();
            raf.close();
            // Only an uninterrupted run reports completion, and that event carries endIndex
            // instead of a chunk length.
            if(!isCancel&&!isRemove){
                task.finished(infoFile);
                this.fireDownCompleted(new DownloadThreadEvent(this,endIndex));
            }

            if(DownloadTask.DEBUG){
                System.out.println("线程:"+this.getName()+" 执行完毕");
            }
        } catch (Exception e) {
            e.printStackTrace();
            for (DownloadThreadListener listener : listeners) {
                listener.onException();
            }
        }finally{
            // The last removed thread deletes the task's info files. A cancelled or failed block
            // keeps its file for a resume; the task deletes them once every block has finished.
            synchronized (task) {
                task.runningThreadCount--;
                if (task.runningThreadCount==0 && isRemove) {
                    task.deleteInfoFiles();
                }
            }
        }
    }

    private void fireAfterPerDown(DownloadThreadEvent event){
        if(listeners==null||listeners.size() ==0){
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            DownloadThreadListener listener = listeners.get(i);
            listener.afterPerDown(event);
        }
    }
    private void fireDownCompleted(DownloadThreadEvent event){
        if(listeners==null||listeners.size()==0){
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            DownloadThreadListener listener = listeners.get(i);
            if(listener!=null){
                listener.onDownloadCompleted(event);
            }
        }
    }
    /**
     * Disconnecting can unblock a pending read. Clearing listeners stops further events. The info
     * file is kept for a resume.
     */
    public void cancel(){
        isCancel=true;
        if(conn!=null){
            conn.disconnect();
        }
        this.listeners.clear();
    }

    /**
     * Unlike cancel, this makes the last exiting thread delete the task's info files.
     */
    public void remove() {
        isRemove = true;
        if(conn!=null){
            conn.disconnect();
        }

        this.listeners.clear();
    }
}
