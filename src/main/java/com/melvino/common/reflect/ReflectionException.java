/*
 * Reflection failure, with a message and an optional cause; as a JingException it can be caught
 * through that base type.
 */
package com.melvino.common.reflect;

import com.melvino.common.JingException;

public class ReflectionException extends JingException {
	private static final long serialVersionUID = 1L;

	public ReflectionException(String message, Throwable cause) {
		super(message, cause);
	}
	public ReflectionException(String message) {
		super(message);
	}
}
