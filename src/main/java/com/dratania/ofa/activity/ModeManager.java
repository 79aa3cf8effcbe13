package com.dratania.ofa.activity;

import android.view.View;

/**
 * 切换加载视图模式的接口
 *
 */
public interface ModeManager {
	/**
	 * The load flags have the top bit set, so as ints they are negative (0x80000001 is
	 * Integer.MIN_VALUE + 1) and cannot clash with zero or positive custom flags.
	 */
	public static final int FLAG_DEFAULT  = 0;
	
	/**
	 * 加载中模式标识
	 *
	 */
	public static final int FLAG_LOADING = 0x80000001;
	/**
	 * 加载成功标识
	 *
	 */
	public static final int FLAG_LOAD_SUCCESS = 0x80000002;
	/**
	 * 加载失败模式标识
	 *
	 */
	public static final int FLAG_LOAD_FAIL = 0x80000003;
	
	/**
	 * 加载列表为空数据模式标识
	 *
	 */
	public static final int FLAG_LOAD_EMPTY = 0x80000004;
	
	/**
	 * push visible view state 节点状态为可见状态
	 * @param modeFlag 哪个模式
	 * @param view 要添加的视图
	 */
	public ModeManager pushVisibleView(int modeFlag, View... view);
	
	/**
	 * push invisible view state 节点状态为占位不可见状态
	 * @param modeFlag 哪个模式
	 * @param view 要添加的视图
	 */
	public ModeManager pushInvisibleView(int modeFlag, View... view);
	
	/**
	 * push gone view state 节点状态为不占位不可见状态
	 * @param modeFlag  哪个模式
	 * @param view 要添加的视图
	 */
	public ModeManager pushGoneView(int modeFlag, View... view);
	
	/**
	 * 根据标志状态切换视图模式
	 */
	public void changeModeByFlag(int flag);
	
	/**
	 * 获取当前标志
	 */
	public int getCurrentFlag();

}
