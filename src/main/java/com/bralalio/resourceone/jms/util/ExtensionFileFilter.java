/*
 * Accepts only non-directory files whose name ends with a dot plus the given extension.
 */
package com.bralalio.resourceone.jms.util;

import java.io.File;
import java.io.FileFilter;

public class ExtensionFileFilter implements FileFilter {

	private String filter;

	public ExtensionFileFilter(String ext) {
		// For example, "xml" becomes ".xml", so "a.xml" matches but "axml" does not.
		this.filter = "."+ext;
	}

	public boolean accept(File pathName) {
		if (pathName.isDirectory()) {
			return false;
		}

		return pathName.getName().endsWith(this.filter);
	}

	public static void main(String[] args) {
		
	}

}
