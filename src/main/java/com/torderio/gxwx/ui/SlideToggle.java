/*
 * Switch view drawn from the bitmaps given to setImageResIDs: a background for the current state
 * and a square knob as tall as the view. onTouchEvent tells a tap from a drag, sets switchOn on
 * release and invalidates so that onDraw redraws the knob.
 */
package com.torderio.gxwx.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 滑动开关：点一下切换；拖动后松开时滑块在右半边为开、左半边为关；状态改变时通知监听者
 */
public class SlideToggle extends View {

	public interface OnSwitchStateListener {
		public void onSwitch(boolean isSwitchOn);
	}

	private Bitmap openBackground, closeBackground, button;
	private OnSwitchStateListener listener;
	private boolean switchOn;
	/**
	 * Set once the press moves past the touch slop, and cleared on release.
	 */
	private boolean dragging;
	private float downX, currentX;

	public SlideToggle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 开的背景、关的背景、滑块
	 */
	public void setImageResIDs(int openBgResId, int closeBgResId, int buttonResId) {
		openBackground = BitmapFactory.decodeResource(getResources(), openBgResId);
		closeBackground = BitmapFactory.decodeResource(getResources(), closeBgResId);
		button = BitmapFactory.decodeResource(getResources(), buttonResId);
		requestLayout();
		invalidate();
	}

	public void setOnSwitchStateListener(OnSwitchStateListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Defaults to 80 by 40 dp, fitted by resolveSize to the parent's limits.
		setMeasuredDimension(resolveSize((int) (80 * density), widthMeasureSpec), resolveSize((int) (40 * density), heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = currentX = event.getX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			currentX = event.getX();
			dragging = dragging || Math.abs(currentX - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
			break;
		case MotionEvent.ACTION_UP:
			// After a drag the lift point decides, e.g. width 160 and lift at x 100 gives on; a
			// tap flips the state.
			boolean on = dragging ? event.getX() > getWidth() / 2f : !switchOn;
			dragging = false;
			// The listener hears only actual changes.
			if (on != switchOn) {
				switchOn = on;
				if (null != listener) {
					listener.onSwitch(switchOn);
				}
			}
			break;
		}
		invalidate();
		// Claiming DOWN keeps MOVE and UP coming.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (null == button) {
			return;
		}
		Rect bounds = new Rect(0, 0, getWidth(), getHeight());
		canvas.drawBitmap(switchOn ? openBackground : closeBackground, null, bounds, null);
		int size = getHeight();
		float left = dragging ? currentX - size / 2f : (switchOn ? getWidth() - size : 0);
		// Keeps the knob inside the view, e.g. width 160, height 80 and finger at 20 give left
		// -20, drawn at 0.
		left = Math.max(0, Math.min(getWidth() - size, left));
		canvas.drawBitmap(button, null, new Rect((int) left, 0, (int) left + size, size), null);
	}
}
