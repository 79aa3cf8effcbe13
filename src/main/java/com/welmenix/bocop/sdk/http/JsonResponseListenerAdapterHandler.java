/*
 * Used by AsyncHttpClient.post, and by RequestHelper.RequestTask, which calls onSuccess directly
 * with the body it read. type is the class Gson builds for onComplete.
 */
package com.welmenix.bocop.sdk.http;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.TextHttpResponseHandler;
import com.welmenix.bocop.sdk.api.bean.ResponseBean;
import com.welmenix.bocop.sdk.api.event.ResponseListener;
import com.welmenix.bocop.sdk.api.exception.ResponseError;

import org.apache.http.Header;

/**
 * 把开放平台的JSON响应交给ResponseListener：返回码rtncode不为"0"时为onError，
 * 否则解析成type交给onComplete；通信失败或无法解析时为onException
 */
public class JsonResponseListenerAdapterHandler extends TextHttpResponseHandler {

	private final Class<? extends ResponseBean> type;
	private final ResponseListener listener;

	public JsonResponseListenerAdapterHandler(Class<? extends ResponseBean> type, ResponseListener listener) {
		this.type = type;
		this.listener = listener;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseBody) {
		JsonObject answer;
		try {
			// Text that is not JSON, or JSON that is not an object, throws here and goes to
			// onException.
			answer = JsonParser.parseString(responseBody).getAsJsonObject();
		} catch (RuntimeException e) {
			listener.onException(e);
			return;
		}
		// A missing rtncode counts as success, and getAsString also accepts a numeric 0, e.g.
		// {"rtncode":0} reaches onComplete.
		String rtncode = answer.has("rtncode") ? answer.get("rtncode").getAsString() : "0";
		if (!rtncode.equals("0")) {
			// A missing rtnmsg becomes an empty string.
			listener.onError(new ResponseError(rtncode, answer.has("rtnmsg") ? answer.get("rtnmsg").getAsString() : ""));
		} else {
			listener.onComplete(new Gson().fromJson(answer, type));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
		// Non-Exception throwables are wrapped, so the listener always gets an Exception.
		listener.onException(error instanceof Exception ? (Exception) error : new Exception(error));
	}
}
