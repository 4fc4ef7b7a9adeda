/*
 * Unchecked exception with an optional message and cause; TemplateUtils uses it to rethrow checked
 * IO and template errors.
 */
package com.melvino.common;

public class JingException extends RuntimeException {
	private static final long serialVersionUID = -439254809817845550L;

	public JingException() {

	}
	public JingException(String message, Throwable cause) {
		super(message, cause);
	}
	public JingException(String message) {
		super(message);
	}
	public JingException(Throwable cause) {
		super(cause);
	}
}
