/*
 * Demonstrates the SlideToggle widget: init gives it three image resources, and setEventListener
 * registers a listener that shows a short toast whenever the switch turns on or off.
 */
package com.torderio.gxwx.demo;

import android.widget.Toast;

import com.torderio.gxwx.R;
import com.torderio.gxwx.ui.SlideToggle;

public class SlidToggerDemoActivity extends GestureParentActivity {
	private SlideToggle slidToggle;
	
	 @Override
	public void setLayout() {
		 setTitleContentView(R.layout.activity_slipswith_demo);
		 getTitlebarView().setTitle(R.string.slipDescription);
		 startInject();
	}

	@Override
	public void init() {
		slidToggle.setImageResIDs(R.drawable.open_toggle_bg, R.drawable.clost_toggle_bg, R.drawable.del_btn);
	}
	
	@Override
	public void setEventListener() {
		// Calling super first keeps whatever listeners the parent activity registers.
		super.setEventListener();
		slidToggle.setOnSwitchStateListener(onSwitchListener);
	}
	
	 private SlideToggle.OnSwitchStateListener onSwitchListener = new SlideToggle.OnSwitchStateListener() {
		 
			@Override
			public void onSwitch(boolean isSwitchOn) {
				if(isSwitchOn) {
					Toast.makeText(SlidToggerDemoActivity.this, "开关已打开", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SlidToggerDemoActivity.this, "开关已关闭", Toast.LENGTH_SHORT).show();
				}
			}
	};
	
}
