/*
 * Replaces the library client's thread pool with one whose tasks, when done, post a message
 * holding the request to the main looper, keeping the request reachable until that message is
 * handled.
 */
package com.dratania.ofa.http.asynchttpclient;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * loopj 1.4.4的回调消息只弱引用处理器：请求线程结束后、界面线程处理消息前一旦回收，回调就丢失，
 * 界面停在“查询中”。这里请求结束时再向界面线程发一条消息持有请求（及其处理器），排在它的回调消息之后
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

	public AsyncHttpClient() {
		// 与loopj相同的10个线程
		setThreadPool(new ThreadPoolExecutor(10, 10, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>()) {
			@Override
			protected <T> RunnableFuture<T> newTaskFor(final Runnable request, T value) {
				// newTaskFor wraps tasks passed to submit(); done() runs on the worker after the
				// request finishes or is cancelled.
				return new FutureTask<T>(request, value) {
					@Override
					protected void done() {
						// The message does nothing when handled; its only role is to hold the
						// request until the main thread reaches it, after the request's own
						// callback messages.
						new Handler(Looper.getMainLooper()).obtainMessage(0, request).sendToTarget();
					}
				};
			}
		});
	}
}
