/*
 * Checked exception with a no-argument constructor and one that takes a detail message.
 */
package com.bralalio.resourceone.sdk.datachannel.route;

public class InvaildNodeName extends Exception {

	public InvaildNodeName(){
		super();
	}
	public InvaildNodeName(String message){
		super(message);
	}
}
