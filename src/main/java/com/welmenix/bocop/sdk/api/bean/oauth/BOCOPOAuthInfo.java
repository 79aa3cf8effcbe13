/*
 * Authorization result filled by Gson through JsonResponseListenerAdapterHandler, so the JSON keys
 * must match these field names; it has no setters.
 */
package com.welmenix.bocop.sdk.api.bean.oauth;

import com.welmenix.bocop.sdk.api.bean.ResponseBean;

/**
 * 授权结果：用户、访问令牌和有效秒数
 */
public class BOCOPOAuthInfo extends ResponseBean {

	private String userId;
	private String accessToken;
	private String expiresIn;

	public String getUserId() {
		return userId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getExpiresIn() {
		return expiresIn;
	}
}
