/*
 * Fills the title and message views of R.layout.bocop_dialog from the constructor arguments.
 */
package com.torderio.gxwx.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.torderio.gxwx.R;

/**
 * 提示框：标题、消息、确定和取消按钮，两个按钮都只关闭提示框
 */
public class BocopDialog extends Dialog {

	public BocopDialog(Context context, String title, String message) {
		super(context);
		// This must come before setContentView, since Android rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bocop_dialog);
		((TextView) findViewById(R.id.dialog_title)).setText(title);
		((TextView) findViewById(R.id.dialog_message)).setText(message);
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
		findViewById(R.id.dialog_ok).setOnClickListener(close);
		findViewById(R.id.dialog_cancel).setOnClickListener(close);
	}

	/**
	 * 只留确定按钮
	 */
	public void hideNegativeButton() {
		// GONE also frees the button's space in the layout, so the OK button stands alone.
		findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
	}
}
