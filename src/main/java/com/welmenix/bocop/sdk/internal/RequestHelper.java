/*
 * Shared base for the request classes. buildHeaders supplies the identity headers, and
 * checkSession gates a call on a stored valid token. RequestTask sends an ApiRequest as a form
 * body on a background thread, then passes the body or the failure to the request's listener on
 * the UI thread.
 */
package com.welmenix.bocop.sdk.internal;

import android.content.Context;
import android.os.AsyncTask;

import com.welmenix.bocop.sdk.BOCOPPayApi;
import com.welmenix.bocop.sdk.api.bean.AppInfo;
import com.welmenix.bocop.sdk.api.bean.ResponseBean;
import com.welmenix.bocop.sdk.api.event.ResponseListener;
import com.welmenix.bocop.sdk.http.JsonResponseListenerAdapterHandler;
import com.welmenix.bocop.sdk.util.AccessTokenKeeper;
import com.welmenix.bocop.sdk.util.Oauth2AccessToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 开放平台请求的公共部分：请求头和执行表单请求的RequestTask
 */
public class RequestHelper {

	/**
	 * 应用标识和保存的访问令牌
	 */
	public static LinkedHashMap<String, String> buildHeaders() {
		LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();
		// Without a context from BOCOPPayApi no token is read, and a missing token or app key
		// becomes an empty header value rather than null.
		Oauth2AccessToken token = null == BOCOPPayApi.getContext() ? null : AccessTokenKeeper.readAccessToken(BOCOPPayApi.getContext());
		headers.put("clientid", null == AppInfo.getAppKeyValue() ? "" : AppInfo.getAppKeyValue());
		headers.put("userid", null == token ? "" : token.getUserId());
		headers.put("accesstoken", null == token ? "" : token.getToken());
		return headers;
	}

	/**
	 * 有有效的访问令牌时为true；否则先授权，授权完成后由retry重新发起请求，返回false
	 */
	protected static boolean checkSession(Context context, ResponseListener retry) {
		Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(BOCOPPayApi.getContext());
		if (accessToken != null && accessToken.isSessionValid()) {
			return true;
		}
		// Returns false right after starting authorization, before it finishes, so the caller must
		// not send now.
		BOCOPPayApi.getInstance(context, AppInfo.getAppKeyValue(), AppInfo.getAppSecretValue()).authorize(context, retry);
		return false;
	}

	/**
	 * 在后台发送表单请求，在界面线程把JSON结果交给请求的listener
	 */
	public static class RequestTask extends AsyncTask<ApiRequest, Void, Object> {

		private ApiRequest request;

		public RequestTask(RequestHelper helper) {
		}

		@Override
		protected Object doInBackground(ApiRequest... requests) {
			request = requests[0];
			try {
				StringBuilder form = new StringBuilder();
				for (Map.Entry<String, String> param : request.params.entrySet()) {
					// Builds a form body of URL-encoded pairs in insertion order, with null values
					// sent as empty, e.g. cardId 12 3 and stdate x give cardId=12+3&stdate=x.
					form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(null == param.getValue() ? "" : param.getValue(), "UTF-8"));
				}
				HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
				connection.setRequestMethod(request.method);
				connection.setConnectTimeout(10000);
				for (Map.Entry<String, String> header : request.header.entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
				// This is set after the caller's headers, so it replaces any Content-Type among
				// them.
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
				// The error stream is non-null for an HTTP error status, so a server error body is
				// parsed like a normal one.
				InputStream in = connection.getErrorStream();
				if (null == in) {
					in = connection.getInputStream();
				}
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					body.write(buffer, 0, n);
				}
				in.close();
				return body.toString("UTF-8");
			} catch (Exception e) {
				// Failures are returned rather than thrown, so onPostExecute can hand them to
				// onException on the UI thread.
				return e;
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			if (result instanceof Exception) {
				request.listener.onException((Exception) result);
			} else {
				// The body is parsed as plain ResponseBean, so onComplete receives no typed
				// fields, while an error rtncode still goes to onError.
				new JsonResponseListenerAdapterHandler(ResponseBean.class, request.listener).onSuccess(200, null, (String) result);
			}
		}
	}
}
