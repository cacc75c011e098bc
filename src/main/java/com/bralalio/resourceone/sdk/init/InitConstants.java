/*
 * Holds the SDK's initialization flag and the two connection-type names that configuration values
 * are compared against.
 */
package com.bralalio.resourceone.sdk.init;

public class InitConstants {
	public static boolean isInitialized = false;
	 public final static String SDK_CONN_TYPE_POOL="pool";
	 public final static String SDK_CONN_TYPE_COMMONJDBC="jdbc";
}
