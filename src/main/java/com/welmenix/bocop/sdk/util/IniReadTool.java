package com.welmenix.bocop.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.welmenix.bocop.sdk.config.ApiUrls;

/**
 * 保存开放平台环境的IP和端口，读出时应用到ApiUrls
 */
public class IniReadTool {

	private static SharedPreferences preferences(Context context) {
		return context.getApplicationContext().getSharedPreferences("bocop_http", Context.MODE_PRIVATE);
	}

	public static void readHTTPSharedPreferences(Context context) {
		SharedPreferences preferences = preferences(context);
		if (preferences.contains("ip")) {
			ApiUrls.setIpPort(preferences.getString("ip", null), preferences.getInt("port", 0));
		}
	}

	public static void writeHTTPSharedPreferences(Context context, String ip, int port) {
		preferences(context).edit().putString("ip", ip).putInt("port", port).commit();
	}

	public static void clearHTTPSharedPreferences(Context context) {
		preferences(context).edit().clear().commit();
	}
}
