package com.bralalio.resourceone.sdkimpl.framework;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Organization level codes: each level adds four characters to its parent's code (0001, 00010003, …).
 */
public class OrgUtil {
	private static final int LEVEL_LENGTH = 4;

	/** The level codes of all the organizations above the given one, top first ("00010003" gives {"0001"}). */
	public static Set getParentLevelCodes(String levelCode) {
		Set codes = new LinkedHashSet();
		if (levelCode == null) {
			return codes;
		}
		for (int end = LEVEL_LENGTH; end < levelCode.length(); end += LEVEL_LENGTH) {
			codes.add(levelCode.substring(0, end));
		}
		return codes;
	}
}
