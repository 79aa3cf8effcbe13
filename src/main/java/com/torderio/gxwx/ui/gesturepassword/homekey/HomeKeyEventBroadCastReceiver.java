/*
 * Broadcast receiver that logs only when the intent's reason extra equals homekey; other reasons
 * and a missing extra are ignored.
 */
package com.torderio.gxwx.ui.gesturepassword.homekey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dratania.ofa.log.Logger;

/**
 * 监听系统对话框关闭广播，按下home键时记录应用进入后台
 */
public class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("homekey".equals(intent.getStringExtra("reason"))) {
			Logger.i(this, "home键：应用进入后台");
		}
	}
}
