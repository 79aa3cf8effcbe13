/*
 * Dialog-style activity that asks whether to take a photo, with wording chosen by the "type"
 * extra. On OK it broadcasts an action built from that type, then closes.
 */
package com.torderio.gxwx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * 拍照确认：确定后发送"z"+type广播，由Shengcun_idcard开始拍照
 */
public class Zp_dialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zp_dialog);
		final String type = getIntent().getStringExtra("type");
		((TextView) findViewById(R.id.zp_message)).setText("0".equals(type) ? "您还没有底片，是否现在拍照？" : "请拍摄本人正面照片进行认证，是否现在拍照？");
		findViewById(R.id.zp_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type "0" sends the action "z0"; a null type sends "znull".
				sendBroadcast(new Intent("z" + type));
				finish();
			}
		});
		findViewById(R.id.zp_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
