/*
 * Converts dp to pixels by multiplying by the display density.
 */
package com.dratania.ofa.utils;

import android.content.Context;

/**
 * dp与像素的换算
 */
public class DimensionPixelUtil {

	public static float dip2px(Context context, float dp) {
		// Adds 0.5 but keeps the float result, so 10 dp at density 2.0 gives 20.5.
		return dp * context.getResources().getDisplayMetrics().density + 0.5f;
	}
}
