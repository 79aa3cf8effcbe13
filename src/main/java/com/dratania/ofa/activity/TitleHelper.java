/*
 * Wraps a caller's view in a vertical LinearLayout with a new TitlebarView above it, returning the
 * layout to use as the content view.
 */
package com.dratania.ofa.activity;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dratania.ofa.R;
import com.dratania.ofa.ui.TitlebarView;

/**
 * 把标题栏放在用户视图之上
 */
public class TitleHelper {

	public static View obtainTitleContentView(Context context, View child) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TitlebarView titlebarView = new TitlebarView(context);
		// The fixed id lets other code find the title bar by id in the returned layout.
		titlebarView.setId(R.id.bocop_titlebar_view);
		layout.addView(titlebarView);
		// A height of 0 with weight 1 gives the child all the space left below the title bar.
		layout.addView(child, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		return layout;
	}
}
