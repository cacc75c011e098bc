/*
 * Checked exception with an optional detail message; it adds no state or behaviour of its own to
 * Exception.
 */
package com.bralalio.resourceone.jms.adapter;

public class NoSuchAdatperException extends Exception {
	public NoSuchAdatperException() {
	}

	public NoSuchAdatperException(String s) {
		super(s);
	}
}
