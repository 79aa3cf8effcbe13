/*
 * Subclass adding a post that sets each header on the client, turns the criteria object into a
 * UTF-8 JSON body with Gson, and reports an encoding failure through the handler's onFailure.
 */
package com.welmenix.bocop.sdk.http;

import com.google.gson.Gson;

import org.apache.http.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 开放平台的HTTP客户端：请求头逐个加入，查询条件以JSON请求体发送
 */
public class AsyncHttpClient extends com.dratania.ofa.http.asynchttpclient.AsyncHttpClient {

	public void post(String url, LinkedHashMap<String, String> headers, Object criteria, JsonResponseListenerAdapterHandler handler) {
		for (Map.Entry<String, String> header : headers.entrySet()) {
			addHeader(header.getKey(), header.getValue());
		}
		try {
			post(null, url, new StringEntity(new Gson().toJson(criteria), "UTF-8"), "application/json; charset=UTF-8", handler);
		} catch (UnsupportedEncodingException e) {
			// This reaches the listener as onException, since the handler forwards Exception
			// instances unchanged.
			handler.onFailure(0, null, (String) null, e);
		}
	}
}
