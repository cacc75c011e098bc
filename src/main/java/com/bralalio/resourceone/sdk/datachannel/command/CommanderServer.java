/*
 * Declares an entry point whose main method returns without doing anything.
 */
package com.bralalio.resourceone.sdk.datachannel.command;

public class CommanderServer {
	public static void main(String[] args) {

	}

}
