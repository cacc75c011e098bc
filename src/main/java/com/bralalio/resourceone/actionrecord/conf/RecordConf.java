/*
 * Holds the action-record settings in static fields shared by the whole JVM: an enabled flag kept
 * as text, the list of recorder class names, and the cache limit.
 */
package com.bralalio.resourceone.actionrecord.conf;

import java.util.List;

public class RecordConf {
	private static String isEnabled = "false";

	private static List implClasses = null;

	private static int cacheSize;

	public static List getImplClasses() {
		return implClasses;
	}

	public static void setImplClasses(List implClasses) {
		RecordConf.implClasses = implClasses;
	}

	public static boolean isEnabled() {
		// Case is ignored, so "TRUE" also enables recording.
		return isEnabled.equalsIgnoreCase("true");
	}

	public static void setIsEnabled(String isEnabled) {
		RecordConf.isEnabled = isEnabled;
	}

	public static int getCacheSize() {
		return cacheSize;
	}

	public static void setCacheSize(int cacheSize) {
		RecordConf.cacheSize = cacheSize;
	}
}
