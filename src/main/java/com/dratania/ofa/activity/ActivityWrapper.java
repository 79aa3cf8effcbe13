/*
 * Hooks an activity implements to split its setup into steps; because the steps run in a fixed
 * order, each one can rely on the earlier ones, e.g. init runs after setLayout has set the
 * content.
 */
package com.dratania.ofa.activity;

import android.os.Bundle;

/**
 * BocopActivity的工作流模板，按声明顺序依次调用
 */
public interface ActivityWrapper {

	public void setLayout();

	public void getSavedInstanceState(Bundle savedInstanceState);

	public void getDataFromBefore();

	public void init();

	public void setEventListener();

	public void initData();

	public void loadData();

	public void setData();
}
