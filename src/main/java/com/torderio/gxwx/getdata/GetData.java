/*
 * Static front to one shared HTTP client: each get or post prefixes the relative path with the
 * base address and hands the JSON handler to the client.
 */
package com.torderio.gxwx.getdata;

import com.dratania.ofa.application.BaseApplication;
import com.dratania.ofa.http.asynchttpclient.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torderio.gxwx.R;

/**
 * 访问社保服务：地址为服务器地址加servlet路径，回调在界面线程
 */
public final class GetData {

	private static final AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * 未设置时取R.string.baseurl
	 */
	private static String baseURL;

	public static void setBaseURL(String url) {
		baseURL = url;
	}

	private static String getAbsoluteUrl(String relativeUrl) {
		// The first request with no base set reads R.string.baseurl, and calling setBaseURL(null)
		// makes the next request read it again.
		if (null == baseURL) {
			baseURL = BaseApplication.getApplication().getString(R.string.baseurl);
		}
		// Plain concatenation, so the base or the relative path must supply the slash between
		// them.
		return baseURL + relativeUrl;
	}

	public static void get(String url, RequestParams params, JsonHttpResponseHandler handler) {
		client.get(getAbsoluteUrl(url), params, handler);
	}

	public static void post(String url, RequestParams params, JsonHttpResponseHandler handler) {
		client.post(getAbsoluteUrl(url), params, handler);
	}
}
