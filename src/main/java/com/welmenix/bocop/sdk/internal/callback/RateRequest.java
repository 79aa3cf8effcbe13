package com.welmenix.bocop.sdk.internal.callback;

import com.welmenix.bocop.sdk.api.event.ResponseListener;
import com.welmenix.bocop.sdk.config.ApiUrls;
import com.welmenix.bocop.sdk.internal.ApiRequest;
import com.welmenix.bocop.sdk.internal.RequestHelper;

import java.util.LinkedHashMap;

/**
 * 人工调息利率查询，不需要授权
 */
public final class RateRequest extends RequestHelper {

	public static void queryRate(String chnlNo, ResponseListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("chnlNo", chnlNo);
		new RequestTask(new RateRequest()).execute(new ApiRequest(ApiUrls.RATE_URL, "POST", buildHeaders(), params, 1, listener));
	}
}
