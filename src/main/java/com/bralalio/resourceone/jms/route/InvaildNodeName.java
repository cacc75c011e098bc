/*
 * Checked exception with an optional message; the no-argument constructor leaves the message null.
 */
package com.bralalio.resourceone.jms.route;

public class InvaildNodeName extends Exception {
	public InvaildNodeName() {

	}

	public InvaildNodeName(String s) {
		super(s);
	}
}
