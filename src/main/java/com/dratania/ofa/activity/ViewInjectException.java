/*
 * Unchecked exception for view-injection failures that carries only a message.
 */
package com.dratania.ofa.activity;

/**
 * 控件注入失败：字段类型与布局不一致，或回调方法未找到
 */
public class ViewInjectException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ViewInjectException(String message) {
		super(message);
	}
}
