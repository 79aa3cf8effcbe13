/*
 * Points the BOCOP payment SDK at the IP and port held in string resources.
 */
package com.torderio.gxwx.common;

import android.content.Context;

import com.torderio.gxwx.R;
import com.welmenix.bocop.sdk.BOCOPPayApi;

/**
 * 应用的环境设置
 */
public class ConstantsSet {

	/**
	 * 把开放平台SDK指向R.string.bocop_ip和bocop_port设置的环境
	 */
	public static void initUrlSet(Context context) {
		// The port resource must be a decimal integer, or parseInt throws NumberFormatException.
		BOCOPPayApi.initURLIPPort(context, context.getString(R.string.bocop_ip), Integer.parseInt(context.getString(R.string.bocop_port)));
	}
}
