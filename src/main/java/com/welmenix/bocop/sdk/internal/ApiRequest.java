/*
 * Immutable holder passed to RequestHelper.RequestTask, which reads url, method, header, params
 * and listener through package access. The LinkedHashMaps keep headers and form fields in
 * insertion order.
 */
package com.welmenix.bocop.sdk.internal;

import com.welmenix.bocop.sdk.api.event.ResponseListener;

import java.util.LinkedHashMap;

/**
 * 一次表单请求：地址、方法、请求头、按顺序的参数、请求种类和结果的接收者
 */
public class ApiRequest {

	final String url;
	final String method;
	final LinkedHashMap<String, String> header;
	final LinkedHashMap<String, String> params;
	final int kind;
	final ResponseListener listener;

	public ApiRequest(String url, String method, LinkedHashMap<String, String> header, LinkedHashMap<String, String> params,
			int kind, ResponseListener listener) {
		this.url = url;
		this.method = method;
		this.header = header;
		this.params = params;
		this.kind = kind;
		this.listener = listener;
	}
}
