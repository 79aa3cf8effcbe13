/*
 * A title bar whose layout, back-button id, title text id and height all come from one static
 * TitlebarConfig shared by every instance. loadConfig must be called before any TitlebarView is
 * built, because the constructor reads config at once. The left button finishes the hosting
 * Activity. setTitle only changes the text view found during construction.
 */
package com.dratania.ofa.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 标题栏：按TitlebarConfig加载布局，左按钮返回
 */
public class TitlebarView extends FrameLayout {

	/**
	 * Shared by all instances; replacing it affects only title bars built afterwards.
	 */
	private static TitlebarConfig config;

	private TextView titleText;

	public TitlebarView(final Context context) {
		super(context);
		LayoutInflater.from(context).inflate(config.layoutId, this);
		// Width fills the parent; the height is config.titleHeight, which LayoutParams takes as
		// pixels.
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, config.titleHeight));
		titleText = (TextView) findViewById(config.textViewId);
		findViewById(config.leftBtnId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a non-Activity context, such as an application context, the button does
				// nothing.
				if (context instanceof Activity) {
					((Activity) context).finish();
				}
			}
		});
	}

	public static void loadConfig(TitlebarConfig titlebarConfig) {
		config = titlebarConfig;
	}

	public void setTitle(CharSequence title) {
		titleText.setText(title);
	}

	public void setTitle(int resId) {
		titleText.setText(resId);
	}

	/**
	 * Holds resource ids and a height; TitlebarView's constructor reads these fields directly.
	 */
	public static class TitlebarConfig {
		private int layoutId;
		private int leftBtnId;
		private int rightBtnId;
		private int textViewId;
		private int titleHeight;

		public void setLayoutId(int layoutId) {
			this.layoutId = layoutId;
		}

		public void setLeftBtnId(int leftBtnId) {
			this.leftBtnId = leftBtnId;
		}

		public void setRightBtnId(int rightBtnId) {
			this.rightBtnId = rightBtnId;
		}

		public void setTextViewId(int textViewId) {
			this.textViewId = textViewId;
		}

		public void setTitleHeight(int titleHeight) {
			this.titleHeight = titleHeight;
		}
	}
}
