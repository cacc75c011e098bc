/*
 * Checked exception with only the default constructor; its main method is empty.
 */
package com.bralalio.resourceone.sdk.datachannel.registry;

public class AdapterRegistyException extends Exception {


	public static void main(String[] args) {
	}
}
