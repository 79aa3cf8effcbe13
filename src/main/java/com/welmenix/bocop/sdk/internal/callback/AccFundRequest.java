/*
 * Account queries sent through RequestTask as form POSTs with the identity headers. Each query has
 * a check variant that returns true only when a valid token is stored, leaving the caller to call
 * the plain query. Otherwise it starts authorization with a RetryCallback whose retry() re-sends
 * the same query.
 */
package com.welmenix.bocop.sdk.internal.callback;

import android.content.Context;

import com.welmenix.bocop.sdk.api.event.ResponseListener;
import com.welmenix.bocop.sdk.config.ApiUrls;
import com.welmenix.bocop.sdk.internal.ApiRequest;
import com.welmenix.bocop.sdk.internal.RequestHelper;

import java.util.LinkedHashMap;

/**
 * 金账户及基金账户的请求
 */
public final class AccFundRequest extends RequestHelper {

	private static void post(String url, String cardId, ResponseListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// A single form field: the balance request carries only the card id.
		params.put("cardId", cardId);
		new RequestTask(new AccFundRequest()).execute(new ApiRequest(url, "POST", buildHeaders(), params, 1, listener));
	}

	public static boolean checkQueryBalInfo(Context context, final String cardId, ResponseListener listener) {
		return checkSession(context, new RetryCallback(listener) {
			@Override
			void retry() {
				queryBalInfo(cardId, listener);
			}
		});
	}

	public static void queryBalInfo(String cardId, ResponseListener listener) {
		post(ApiUrls.ACCFUND_BAL_URL, cardId, listener);
	}

	public static boolean checkQueryDepositInfo(Context context, final String cardId, final String inStartDate, final String inEndDate,
			ResponseListener listener) {
		return checkSession(context, new RetryCallback(listener) {
			@Override
			void retry() {
				queryDepositInfo(cardId, inStartDate, inEndDate, listener);
			}
		});
	}

	public static void queryDepositInfo(String cardId, String inStartDate, String inEndDate, ResponseListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("cardId", cardId);
		params.put("stdate", inStartDate);
		params.put("endate", inEndDate);
		// Fields go in the order cardId, stdate, endate, and both queries pass kind 1.
		new RequestTask(new AccFundRequest()).execute(new ApiRequest(ApiUrls.ACCFUND_DEPOSIT_URL, "POST", buildHeaders(), params, 1, listener));
	}
}
