/*
 * Unchecked exception that carries only a message and offers no cause constructor.
 */
package com.dratania.ofa.exception;

/**
 * 框架运行时异常
 */
public class BocopException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BocopException(String message) {
		super(message);
	}
}
