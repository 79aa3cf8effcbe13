/*
 * Fragment counterpart of the activity hooks, without the layout and saved-state steps.
 */
package com.dratania.ofa.fragment;

/**
 * BocopFragment的工作流模板，按声明顺序依次调用
 */
public interface FragmentWrapper {

	public void init();

	public void setEventListener();

	public void initData();

	public void loadData();

	public void setData();
}
