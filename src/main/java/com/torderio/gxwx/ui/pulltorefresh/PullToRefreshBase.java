/*
 * Vertical LinearLayout with a content view made by the subclass above a hidden footer.
 * dispatchTouchEvent watches each gesture without consuming it and starts a load on release. The
 * refreshing flag blocks another load until onRefreshComplete. XML children and scrollBy go to the
 * content view.
 */
package com.torderio.gxwx.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 上拉加载：内容在可滚动视图里，滚到底部后继续上拉并松开即通知OnRefreshListener，
 * 加载期间底部显示"正在加载..."，直到onRefreshComplete()
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static interface OnRefreshListener<V extends View> {
		public void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private T refreshableView;
	private TextView footer;
	private OnRefreshListener<T> onRefreshListener;
	private boolean refreshing;
	private float downY;
	/**
	 * Minimum upward pull, 50 dp in pixels, e.g. 100 px at density 2.
	 */
	private final float pullDistance;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		pullDistance = 50 * context.getResources().getDisplayMetrics().density;
		// This is called from this constructor, so it runs before a subclass's own field
		// initialisers and constructor body and must not depend on them.
		refreshableView = createRefreshableView(context, attrs);
		// super.addView bypasses the override below; zero height with weight 1 lets the content
		// fill the space above the footer.
		super.addView(refreshableView, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, 10, 0, 10);
		footer.setText("正在加载...");
		footer.setVisibility(GONE);
		super.addView(footer, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * 内容已滚到底部
	 */
	protected abstract boolean isReadyForPullUp();

	/**
	 * 布局文件里的子视图放进可滚动视图
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) refreshableView).addView(child, index, params);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// downY minus the release Y is the upward travel, e.g. down at 500 and up at 380 is
			// 120, which is above 100 at density 2.
			if (!refreshing && downY - event.getY() > pullDistance && isReadyForPullUp()) {
				refreshing = true;
				footer.setVisibility(VISIBLE);
				if (null != onRefreshListener) {
					onRefreshListener.onRefresh(this);
				}
			}
			break;
		}
		// Always passes the event on, so the content scrolls as usual.
		return super.dispatchTouchEvent(event);
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		footer.setVisibility(GONE);
	}

	public T getRefreshableView() {
		return refreshableView;
	}

	/**
	 * 滚动的是内容
	 */
	@Override
	public void scrollBy(int x, int y) {
		refreshableView.scrollBy(x, y);
	}
}
