/*
 * Checked exception carrying a message and an integer code fixed at construction.
 */
package com.welmenix.bocop.sdk.api.exception;

/**
 * 开放平台SDK的错误，带错误码
 */
public class BOCOPException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int code;

	public BOCOPException(String message, int code) {
		super(message);
		this.code = code;
	}
}
