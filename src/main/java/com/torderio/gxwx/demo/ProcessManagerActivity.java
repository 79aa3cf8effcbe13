/*
 * Hosts ProcessManagerFragment as the whole content view.
 */
package com.torderio.gxwx.demo;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 进程管理：显示ProcessManagerFragment
 */
public class ProcessManagerActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the fragment manager restores the fragment itself, so adding it only on
		// first creation avoids a duplicate.
		if (null == savedInstanceState) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, ProcessManagerFragment.getInstance()).commit();
		}
	}
}
