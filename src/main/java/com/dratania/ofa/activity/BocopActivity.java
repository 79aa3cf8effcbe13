/*
 * Base activity that runs a fixed sequence of setup hooks from onCreate, records whether a content
 * view has been set, and can wrap a layout with a title bar. Every setContentView overload ends in
 * the two-argument one, which sets the flag that startInject checks, so the layout step must set a
 * view before injection runs. View mode calls are passed to one DefaultModeManager, whose switch
 * events come back through onModeChange; the toast helpers wrap Toast.makeText.
 */
package com.dratania.ofa.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dratania.ofa.R;
import com.dratania.ofa.ui.TitlebarView;

/**
 * 
 *
 * BocopActivity是工作模板基类
 *
 */

public abstract class BocopActivity extends FragmentActivity implements
ActivityWrapper, ModeManager, DefaultModeManager.OnModeChangeListener {
	
	private TitlebarView titlebarView;
	
	/**
	 * Registered as this activity's listener in onCreate, so later mode switches reach
	 * onModeChange.
	 */
	private DefaultModeManager mModeManager = new DefaultModeManager();
	
	/**
	 * 是否调用过setContentView()设置视图
	 */
	private boolean isSetView;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The listener is set before the template runs, so a mode switch made inside a hook such
		// as loadData already reaches onModeChange.
		mModeManager.setOnViewModeChangeListener(this);
		invokeTemplateMethod(savedInstanceState);
	}
	
	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}
	
	@Override
	public void setContentView(View view) {
		setContentView(view, null);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if (null == params) {
			super.setContentView(view);
		} else {
			super.setContentView(view, params);
		}
		// Set only once the view is actually in place, which is what startInject later requires.
		isSetView = true;
	}
	
	/**
	 * 调用工作流模板的各方法
	 * @param savedInstanceState 可能存在的初始状态保存触发的事件，比如翻转屏幕。
	 */
	private void invokeTemplateMethod(Bundle savedInstanceState) {
		// Order matters: setLayout comes first so the views exist for init and the later hooks,
		// and the saved state and incoming data hooks run before init.
		setLayout();
		getSavedInstanceState(savedInstanceState);
		getDataFromBefore();
		init();
		setEventListener();
		initData();
		loadData();
		setData();
	}
	
	public void startInject() {
		// Injection looks views up in the current layout, so it refuses to run before any
		// setContentView call.
		if (!isSetView) {
    		throw new IllegalStateException("开始注入之前必须为activity设置视图");
    	}
		new ViewInjectHelper(this).startInject();
	}
	
	/**
	 * 生成带标题的contentview
	 * @param child 用户自定义的视图
	 * @return 返回将用户自定义视图和默认标题视图共同插入的布局
	 */
	private View obtainTitleContentView(View child) {
		View view = TitleHelper.obtainTitleContentView(this, child);
		// titlebarView stays null until a setTitleContentView overload runs, so getTitlebarView
		// returns null for layouts set with plain setContentView.
		titlebarView = (TitlebarView) view.findViewById(R.id.bocop_titlebar_view);
		return view;
	}
	
	/**
	 * 带有标题的布局
	 */
	public void setTitleContentView(View view) {
		setTitleContentView(view, null);
	}

	public void setTitleContentView(int layoutResID) {
		setTitleContentView(getLayoutInflater().inflate(layoutResID, null));
	}
	
	public void setTitleContentView(View view, ViewGroup.LayoutParams params) {
		setContentView(obtainTitleContentView(view), params);
	}
	
	
	public TitlebarView getTitlebarView(){
		return this.titlebarView;
	}
	
	@Override
	public void getSavedInstanceState(Bundle savedInstanceState) {

	}

	@Override
	public void setEventListener() {

	}

	@Override
	public void getDataFromBefore() {

	}

	@Override
	public void setData() {

	}
	
	@Override
	public void initData() {

	}

	@Override
	public void loadData() {

	}
	
	@Override
	public ModeManager pushVisibleView(int flag, View... views) {
		mModeManager.pushVisibleView(flag, views);
		// Returns the activity rather than the manager, so chained push calls keep going through
		// this wrapper.
		return this;
	}

	@Override
	public ModeManager pushInvisibleView(int flag, View... views) {
		mModeManager.pushInvisibleView(flag, views);
		return this;
	}

	@Override
	public ModeManager pushGoneView(int flag, View... views) {
		mModeManager.pushGoneView(flag, views);
		return this;
	}

	@Override
	public void changeModeByFlag(int flag) {
		mModeManager.changeModeByFlag(flag);
	}

	@Override
	public int getCurrentFlag() {
		return mModeManager.getCurrentFlag();
	}

	@Override
	public void onModeChange(int oldFlag, int newFlag) {

	}
	
	public void showShortToast(String text) {
		showToast(text, Toast.LENGTH_SHORT);
	}
	
	public void showShortToast(int textId) {
		showShortToast(getString(textId));
	}
	
	public void showLongToast(String text) {
		showToast(text, Toast.LENGTH_LONG);
	}
	
	public void showLongToast(int textId) {
		showLongToast(getString(textId));
	}
	
	/**
	 * 显示toast
	 * @param text 消息
	 * @param duration 显示时长
	 */
	public void showToast(String text, int duration) {
		Toast.makeText(this, text, duration).show();
	}
	
	/**
	 * 显示toast
	 * @param textId 消息id
	 * @param duration 显示时长
	 */
	public void showToast(int textId, int duration) {
		Toast.makeText(this,getString(textId), duration).show();
	}
}
