/*
 * Implemented by views that take a statistics key through setCountkey.
 */
package com.dratania.ofa.ui.countly;

/**
 * 可统计点击的控件，注入时获得"类名_字段名"形式的统计键
 */
public interface Countable {

	public void setCountkey(String key);
}
