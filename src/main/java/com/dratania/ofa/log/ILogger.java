/*
 * Log sink that receives each line with its android.util.Log priority, tag and message.
 */
package com.dratania.ofa.log;

/**
 * 日志输出目标
 */
public interface ILogger {

	public void println(int priority, String tag, String msg);
}
