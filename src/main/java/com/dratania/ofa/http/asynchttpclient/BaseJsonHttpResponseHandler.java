/*
 * Text response handler that turns the body into JSON_TYPE through the subclass's parseResponse,
 * then reports through the four-argument onSuccess or five-argument onFailure. A body that fails
 * to parse on success is reported as a failure, while a parse error on a failure body just leaves
 * the parsed error response null.
 */
package com.dratania.ofa.http.asynchttpclient;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 把响应文本解析成JSON_TYPE：成功的响应按isFailure为false解析，失败的响应体按true解析
 */
public abstract class BaseJsonHttpResponseHandler<JSON_TYPE> extends TextHttpResponseHandler {

	protected abstract JSON_TYPE parseResponse(String rawJsonData, boolean isFailure) throws Throwable;

	public abstract void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, JSON_TYPE response);

	public abstract void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, JSON_TYPE errorResponse);

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseBody) {
		JSON_TYPE response;
		try {
			response = parseResponse(responseBody, false);
		} catch (Throwable t) {
			onFailure(statusCode, headers, t, responseBody, null);
			return;
		}
		// Only reached when parsing succeeded.
		onSuccess(statusCode, headers, responseBody, response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable throwable) {
		JSON_TYPE errorResponse = null;
		try {
			errorResponse = parseResponse(responseBody, true);
		} catch (Throwable t) {
			// 失败响应体不能解析时没有errorResponse
		}
		// Always called, with the original network error rather than any parse error.
		onFailure(statusCode, headers, throwable, responseBody, errorResponse);
	}
}
