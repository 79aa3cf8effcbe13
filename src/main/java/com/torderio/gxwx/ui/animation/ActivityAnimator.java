/*
 * Applies the horizontal flip animations; call it right after startActivity or finish on that
 * activity.
 */
package com.torderio.gxwx.ui.animation;

import android.app.Activity;

import com.torderio.gxwx.R;

/**
 * 页面切换动画
 */
public class ActivityAnimator {

	/**
	 * 水平翻转：旧页面横向收起，新页面横向展开
	 */
	public void flipHorizontalAnimation(Activity activity) {
		activity.overridePendingTransition(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);
	}
}
