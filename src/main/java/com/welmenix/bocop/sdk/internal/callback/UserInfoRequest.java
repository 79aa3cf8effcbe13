package com.welmenix.bocop.sdk.internal.callback;

import android.content.Context;

import com.welmenix.bocop.sdk.api.bean.ResponseBean;
import com.welmenix.bocop.sdk.api.bean.useinfo.UserInfoCriteria;
import com.welmenix.bocop.sdk.api.event.ResponseListener;
import com.welmenix.bocop.sdk.config.ApiUrls;
import com.welmenix.bocop.sdk.http.AsyncHttpClient;
import com.welmenix.bocop.sdk.http.JsonResponseListenerAdapterHandler;
import com.welmenix.bocop.sdk.internal.RequestHelper;

/**
 * 客户信息查询
 */
public final class UserInfoRequest extends RequestHelper {

	public static boolean checkSearch(Context context, final UserInfoCriteria criteria, ResponseListener listener) {
		return checkSession(context, new RetryCallback(listener) {
			@Override
			void retry() {
				search(criteria, listener);
			}
		});
	}

	public static void search(UserInfoCriteria criteria, ResponseListener listener) {
		new AsyncHttpClient().post(ApiUrls.USERINFO_URL, buildHeaders(), criteria, new JsonResponseListenerAdapterHandler(ResponseBean.class, listener));
	}
}
