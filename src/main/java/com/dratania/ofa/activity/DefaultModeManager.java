/*
 * Keeps, for each mode flag, three sets of views to make visible, invisible or gone, and applies
 * them when the mode changes. The five ModeManager flags are prepared up front and any other flag
 * is created on its first push; changeModeByFlag applies the new mode's sets, hides the VISIBLE
 * views of the other modes unless the new mode lists them, then tells the listener.
 */
package com.dratania.ofa.activity;

import android.view.View;

import com.dratania.ofa.exception.BocopException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 默认的视图控制管理器
 *
 */
public class DefaultModeManager implements ModeManager {
	
	/**
	 * Starts at 0, which is FLAG_DEFAULT, so a first changeModeByFlag(FLAG_DEFAULT) returns at
	 * once and applies nothing.
	 */
	private int mFlag;
	
	private OnModeChangeListener mChangeListener;
	
	public interface OnModeChangeListener {
		void onModeChange(int oldFlag, int newFlag);
	}
	
	/**
	 * Maps flag to visibility constant to views; because the views sit in a HashSet, pushing the
	 * same view twice has no effect.
	 */
	public Map<Integer, Map<Integer, Set<View>>> viewMap = new HashMap<Integer, Map<Integer,Set<View>>>();
	
	public DefaultModeManager() {
		viewMap.put(ModeManager.FLAG_DEFAULT, new HashMap<Integer, Set<View>>());
		viewMap.put(ModeManager.FLAG_LOAD_EMPTY, new HashMap<Integer, Set<View>>());
		viewMap.put(ModeManager.FLAG_LOAD_FAIL, new HashMap<Integer, Set<View>>());
		viewMap.put(ModeManager.FLAG_LOAD_SUCCESS, new HashMap<Integer, Set<View>>());
		viewMap.put(ModeManager.FLAG_LOADING, new HashMap<Integer, Set<View>>());
		for (Map.Entry<Integer, Map<Integer, Set<View>>> entry : viewMap.entrySet()) {
			Map<Integer, Set<View>> map = entry.getValue();
			map.put(View.VISIBLE, new HashSet<View>());
			map.put(View.INVISIBLE, new HashSet<View>());
			map.put(View.GONE, new HashSet<View>());
		}
	}
	
	private void pushView(int flag, int visible, View... views) {
		Map<Integer, Set<View>> modeMap;
		if (viewMap.containsKey(flag)) {
			modeMap = viewMap.get(flag);
		} else {
			modeMap = new HashMap<Integer, Set<View>>();
			viewMap.put(flag, modeMap);
		}
		
		Set<View> viewSet;
		if (modeMap.containsKey(visible)) {
			viewSet = modeMap.get(visible);
		} else {
			viewSet = new HashSet<View>();
			modeMap.put(visible, viewSet);
		}
		
		for (View view : views) {
			viewSet.add(view);
		}
	}
	
	@Override
	public ModeManager pushVisibleView(int flag, View... views) {
		pushView(flag, View.VISIBLE, views);
		return this;
	}

	@Override
	public ModeManager pushInvisibleView(int flag, View... views) {
		pushView(flag, View.INVISIBLE, views);
		return this;
	}

	@Override
	public ModeManager pushGoneView(int flag, View... views) {
		pushView(flag, View.GONE, views);
		return this;
	}

	@Override
	public void changeModeByFlag(int flag) {
		// Switching to the current mode does nothing and does not notify the listener.
		if (mFlag == flag) {
			return;
		}
		int oldFlag = mFlag;
		Map<Integer, Set<View>> modeMap = viewMap.get(flag);
		// An unknown flag throws before mFlag changes, so the current mode stays as it was.
		if (null == modeMap) {
			throw new BocopException("无法切换到此视图模式,"+"视图模式:"+flag+"未设置");
		}
		mFlag = flag;
		for (Map.Entry<Integer, Map<Integer, Set<View>>> entry : viewMap.entrySet()) {
			if (entry.getKey().intValue() == flag) {
				// The sets are applied in the order VISIBLE, INVISIBLE, GONE, so a view pushed
				// into several sets of one mode ends in the last of them: GONE beats INVISIBLE
				// beats VISIBLE.
				Set<View> viewSet = modeMap.get(View.VISIBLE);
				if (null != viewSet) {
					for (View view : viewSet) {
						view.setVisibility(View.VISIBLE);
					}
				}
				viewSet = modeMap.get(View.INVISIBLE);
				if (null != viewSet) {
					for (View view : viewSet) {
						view.setVisibility(View.INVISIBLE);
					}
				}
				viewSet = modeMap.get(View.GONE);
				if (null != viewSet) {
					for (View view : viewSet) {
						view.setVisibility(View.GONE);
					}
				}
			} else {
				Map<Integer, Set<View>> map = entry.getValue();
				if (null == map) {
					continue;
				}
				// For every other mode only its VISIBLE views are hidden, as INVISIBLE; its
				// INVISIBLE and GONE sets are left alone, and so is a view that the new mode lists.
				Set<View> viewSet = map.get(View.VISIBLE);
				if (null != viewSet) {
					for (View view : viewSet) {
						boolean listed = false;
						// Example: A is VISIBLE in FLAG_LOADING and B in FLAG_LOAD_SUCCESS;
						// switching to FLAG_LOAD_SUCCESS shows B and sets A INVISIBLE, but had A
						// been in any set of FLAG_LOAD_SUCCESS it would be skipped here.
						for (Set<View> states : modeMap.values()) {
							listed |= states.contains(view);
						}
						if (!listed) {
							view.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		}
		if (null != mChangeListener) {
			mChangeListener.onModeChange(oldFlag, mFlag);
		}
	}

	@Override
	public int getCurrentFlag() {
		return mFlag;
	}
	
	public void setOnViewModeChangeListener(OnModeChangeListener changeListener) {
		this.mChangeListener = changeListener;
	}

}
