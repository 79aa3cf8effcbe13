/*
 * Constructing an instance overwrites the static key and secret, so the last one built wins; the
 * getters return null before any is built.
 */
package com.welmenix.bocop.sdk.api.bean;

/**
 * 应用在开放平台的标识，整个进程共用
 */
public class AppInfo {

	private static String appKey;
	private static String appSecret;

	public AppInfo(String appKey, String appSecret) {
		AppInfo.appKey = appKey;
		AppInfo.appSecret = appSecret;
	}

	public static String getAppKeyValue() {
		return appKey;
	}

	public static String getAppSecretValue() {
		return appSecret;
	}
}
