/*
 * Checked exception for input that is not in a valid format.
 */
package com.bralalio.resourceone.usergroup.formula;

public class InvalidFormatException extends Exception {
	public InvalidFormatException() {
		super();
	}

	public InvalidFormatException(Throwable cause) {
		// Only the cause's message is kept; the cause itself isn't attached, so its stack trace is
		// lost.
		super(cause.getMessage());
	}

	public InvalidFormatException(String message) {
		super(message);
	}
	
}
