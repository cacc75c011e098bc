package com.bralalio.resourceone.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A list of regular expressions separated by "%%"; a URL matches when any of them is found in it.
 */
public class UrlExpProcessor {
	private final List patterns = new ArrayList();

	public UrlExpProcessor(String expressions) {
		String[] parts = expressions == null ? new String[0] : expressions.split("%%");
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].trim().length() > 0) {
				patterns.add(Pattern.compile(parts[i].trim()));
			}
		}
	}

	public boolean match(String url) {
		if (url == null) {
			return false;
		}
		for (int i = 0; i < patterns.size(); i++) {
			if (((Pattern) patterns.get(i)).matcher(url).find()) {
				return true;
			}
		}
		return false;
	}
}
