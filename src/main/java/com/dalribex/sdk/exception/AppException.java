/*
 * Checked exception whose message is the given text or, when wrapping, the message
 * Exception(Throwable) derives from the cause.
 */
package com.dalribex.sdk.exception;

public class AppException extends Exception {
	private static final long serialVersionUID = 1L;
	private String msg = null;

	public AppException(Exception ex) {
		super(ex);
		this.msg = super.getMessage();
	}

	public AppException(String msg) {
		super(msg);
		this.msg = msg;
	}

	public String getMessage() {
		return this.msg;
	}

}
