package com.welmenix.bocop.sdk.internal.callback;

import android.content.Context;

import com.welmenix.bocop.sdk.api.bean.ResponseBean;
import com.welmenix.bocop.sdk.api.bean.cftproduct.CFTProductBuyEdInfoCriteria;
import com.welmenix.bocop.sdk.api.bean.cftproduct.CFTProductPrebuyCriteria;
import com.welmenix.bocop.sdk.api.bean.cftproduct.CFTProductSearchCriteria;
import com.welmenix.bocop.sdk.api.event.ResponseListener;
import com.welmenix.bocop.sdk.config.ApiUrls;
import com.welmenix.bocop.sdk.http.AsyncHttpClient;
import com.welmenix.bocop.sdk.http.JsonResponseListenerAdapterHandler;
import com.welmenix.bocop.sdk.internal.ApiRequest;
import com.welmenix.bocop.sdk.internal.RequestHelper;

import java.util.LinkedHashMap;

/**
 * 紫金产品的请求
 */
public final class CFTProductRequest extends RequestHelper {

	private static void post(String url, String productCode, String amount, String cardId, ResponseListener listener) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("productCode", productCode);
		params.put("amount", amount);
		params.put("cardId", cardId);
		new RequestTask(new CFTProductRequest()).execute(new ApiRequest(url, "POST", buildHeaders(), params, 1, listener));
	}

	private static void post(String url, Object criteria, ResponseListener listener) {
		new AsyncHttpClient().post(url, buildHeaders(), criteria, new JsonResponseListenerAdapterHandler(ResponseBean.class, listener));
	}

	public static boolean checkBuy(Context context, String productCode, String amount, String cardId, ResponseListener listener) {
		return checkSession(context, new BuyCallback(productCode, amount, cardId, listener));
	}

	public static void buy(String productCode, String amount, String cardId, ResponseListener listener) {
		post(ApiUrls.CFT_BUY_URL, productCode, amount, cardId, listener);
	}

	public static boolean checkCancel(Context context, String productCode, String amount, String cardId, ResponseListener listener) {
		return checkSession(context, new CancelCallback(productCode, amount, cardId, listener));
	}

	public static void cancel(String productCode, String amount, String cardId, ResponseListener listener) {
		post(ApiUrls.CFT_CANCEL_URL, productCode, amount, cardId, listener);
	}

	public static boolean checkSearchCustomRisk(Context context, ResponseListener listener) {
		return checkSession(context, new CustomRiskCallback(listener));
	}

	public static void searchCustomRisk(ResponseListener listener) {
		new RequestTask(new CFTProductRequest()).execute(new ApiRequest(ApiUrls.CFT_RISK_URL, "POST", buildHeaders(),
				new LinkedHashMap<String, String>(), 1, listener));
	}

	public static boolean checkPrebuy(Context context, CFTProductPrebuyCriteria criteria, ResponseListener listener) {
		return checkSession(context, new PrebuyCallback(criteria, listener));
	}

	public static void prebuy(CFTProductPrebuyCriteria criteria, ResponseListener listener) {
		post(ApiUrls.CFT_PREBUY_URL, criteria, listener);
	}

	public static boolean checkQuery(Context context, CFTProductSearchCriteria criteria, ResponseListener listener) {
		return checkSession(context, new ProductSearchCallback(criteria, listener));
	}

	public static void query(CFTProductSearchCriteria criteria, ResponseListener listener) {
		post(ApiUrls.CFT_QUERY_URL, criteria, listener);
	}

	public static boolean checkQueryBuyEdInfo(Context context, CFTProductBuyEdInfoCriteria criteria, ResponseListener listener) {
		return checkSession(context, new BuyEdInfoCallback(criteria, listener));
	}

	public static void queryBuyEdInfo(CFTProductBuyEdInfoCriteria criteria, ResponseListener listener) {
		post(ApiUrls.CFT_BUYED_URL, criteria, listener);
	}
}
