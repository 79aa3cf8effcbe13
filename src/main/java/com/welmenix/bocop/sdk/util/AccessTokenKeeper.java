package com.welmenix.bocop.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 把访问令牌保存在应用的SharedPreferences中
 */
public class AccessTokenKeeper {

	private static final String PREFERENCES_NAME = "bocop_oauth";

	private static SharedPreferences preferences(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static void keepAccessToken(Context context, Oauth2AccessToken token) {
		preferences(context).edit().putString("token", token.getToken()).putString("userId", token.getUserId())
				.putLong("expiresTime", token.getExpiresTime()).commit();
	}

	/**
	 * 没有保存令牌时为null
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences preferences = preferences(context);
		if (!preferences.contains("token")) {
			return null;
		}
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setToken(preferences.getString("token", null));
		token.setUserId(preferences.getString("userId", null));
		token.setExpiresTime(preferences.getLong("expiresTime", 0));
		return token;
	}

	public static void clear(Context context) {
		preferences(context).edit().clear().commit();
	}
}
