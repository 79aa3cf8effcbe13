/*
 * Static about screen whose only work is setting the guanyu layout in setLayout and the title
 * "系统说明" in init, both overrides of BocopActivity.
 */
package com.torderio.gxwx;

import android.os.Bundle;

import com.dratania.ofa.activity.BocopActivity;

public class Guanyu extends BocopActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void init() {
		getTitlebarView().setTitle("系统说明");	
	}

	@Override
	public void setLayout() {
		setTitleContentView(R.layout.guanyu);
	}
}
