/*
 * Mail failure, built from either a message or an underlying cause and caught as a JingException.
 */
package com.melvino.common.mail;

import com.melvino.common.JingException;

public class MailException extends JingException {
	private static final long serialVersionUID = 1L;

	public MailException(String message) {
		super(message);
	}
	public MailException(Throwable cause) {
		super(cause);
	}
}
