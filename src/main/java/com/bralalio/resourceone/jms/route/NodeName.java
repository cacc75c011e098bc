/*
 * Holds one node name for JMS routing and checks it against a precompiled pattern when it is
 * built; a name that fails raises InvaildNodeName. Equality ignores case, isParentOf tests dotted
 * suffixes, and the wildcard methods handle names that begin with "*." or "**". The constructor
 * also stores the pieces split out by dotPattern in subNames, and isWildCastMatch uses their
 * count. equals and hashCode both ignore case, so a HashSet of these names drops names that differ
 * only in case, and Router relies on this.
 */
package com.bralalio.resourceone.jms.route;

import org.apache.regexp.RE;
import org.apache.regexp.REProgram;

public class NodeName {
	private String name;

	private String[] subNames;

	/**
	 * The stored name is trimmed, but subNames is split from the argument as passed. A rejected
	 * name raises InvaildNodeName, and its message carries the trimmed name.
	 */
	public NodeName(String nodeName) throws InvaildNodeName {
		name = nodeName.trim();
		if (this.isValidNodeName()) {
			subNames = dotPattern.split(nodeName);
		} else {
			throw new InvaildNodeName(this.name + " is an invalid name");
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isValidNodeName() {
		return this.domainNamePattern.match(name);
	}

	/**
	 * True for both the "*." and the "**" forms.
	 */
	public boolean isWildCast() {
		return name.startsWith("*");
	}

	public boolean isSimpleWildCast() {
		return name.startsWith("*.");
	}

	public boolean isStrongWildCast() {
		return name.startsWith("**");
	}

	/**
	 * True when n's name, ignoring case, ends with a dot followed by this name and is strictly
	 * longer. So "a.b" is the parent of "x.a.b" (it ends with ".a.b", and 5 > 3), but not of "a.b"
	 * itself, and not of "xa.b", whose suffix has no dot.
	 */
	public boolean isParentOf(NodeName n) {
		return (n.getName().trim().toLowerCase().endsWith("." + name.trim()
				.toLowerCase()) && n.getName().length() > this.name.length());
	}

	/**
	 * A name never matches itself. For "*." the trunk keeps the leading dot, so "*.b.c" gives
	 * ".b.c", which "a.b.c" ends with; the child must also have the same count of subNames, and a
	 * child starting with "**" never matches this way. For "**" both stars are dropped and depth
	 * is not checked, so "**.b" matches "x.y.b". A name starting with "*" but with neither "*."
	 * nor "**" matches nothing.
	 */
	public boolean isWildCastMatch(NodeName child) {
		if (this.equals(child)) {
			return false;
		}
		if (isSimpleWildCast() && !child.isStrongWildCast()) {
			String trunk = this.name.substring(1);
			if (this.subNames.length == child.subNames.length) {
				return child.getName().toLowerCase().endsWith(
						trunk.toLowerCase());
			} else {
				return false;
			}
		} else if (isStrongWildCast()) {
			String trunk = this.name.substring(2);
			return child.getName().toLowerCase().endsWith(trunk.toLowerCase());
		} else {
			return false;
		}

	}

	/**
	 * Compares names ignoring case; hashCode lowercases the name so the two stay consistent.
	 */
	public boolean equals(Object n) {
		if (n instanceof NodeName) {

			return ((NodeName) n).getName().equalsIgnoreCase(this.name);
		} else {
			return false;
		}
	}

	// pre-compiled (jakarta-regexp recompile) regular expression '^(\*\*?\.)?[A-Za-z0-9_\-]+(\.[A-Za-z0-9_\-]+)*$'
	private static char[] domainNamePatternInstructions = {
	    0x007c, 0x0000, 0x007e, 0x005e, 0x0000, 0x0003, 0x007c,
	    0x0000, 0x0021, 0x0028, 0x0001, 0x0003, 0x007c, 0x0000,
	    0x0018, 0x0041, 0x0001, 0x0004, 0x002a, 0x007c, 0x0000,
	    0x0007, 0x0041, 0x0001, 0x0007, 0x002a, 0x007c, 0x0000,
	    0x0003, 0x004e, 0x0000, 0x0003, 0x0041, 0x0001, 0x0004,
	    0x002e, 0x0029, 0x0001, 0x0006, 0x007c, 0x0000, 0x0003,
	    0x004e, 0x0000, 0x0003, 0x005b, 0x0005, 0x000d, 0x0041,
	    0x005a, 0x0061, 0x007a, 0x0030, 0x0039, 0x005f, 0x005f,
	    0x002d, 0x002d, 0x007c, 0x0000, 0x0006, 0x0047, 0x0000,
	    0xfff0, 0x007c, 0x0000, 0x0003, 0x004e, 0x0000, 0x0003,
	    0x007c, 0x0000, 0x002f, 0x0028, 0x0002, 0x0003, 0x007c,
	    0x0000, 0x0020, 0x0041, 0x0001, 0x0004, 0x002e, 0x005b,
	    0x0005, 0x000d, 0x0041, 0x005a, 0x0061, 0x007a, 0x0030,
	    0x0039, 0x005f, 0x005f, 0x002d, 0x002d, 0x007c, 0x0000,
	    0x0006, 0x0047, 0x0000, 0xfff0, 0x007c, 0x0000, 0x0003,
	    0x004e, 0x0000, 0x0003, 0x0029, 0x0002, 0x0003, 0x007c,
	    0x0000, 0x0003, 0x0047, 0x0000, 0xffd4, 0x007c, 0x0000,
	    0x0003, 0x004e, 0x0000, 0x0003, 0x0024, 0x0000, 0x0003,
	    0x0045, 0x0000, 0x0000
	};

	/**
	 * Instance initialisers run before the constructor body, so this pattern is ready when the
	 * constructor calls isValidNodeName, even though it is declared later. The static instruction
	 * arrays are set when the class loads.
	 */
	private RE domainNamePattern = new RE(new REProgram(
			domainNamePatternInstructions));

	// pre-compiled (jakarta-regexp recompile) regular expression '\.'
	private static char[] dotPatternInstructions = {
	    0x007c, 0x0000, 0x0007, 0x0041, 0x0001, 0x0004, 0x002e,
	    0x0045, 0x0000, 0x0000
	};

	private RE dotPattern = new RE(new REProgram(dotPatternInstructions));

	/**
	 * Returns the array itself, not a copy, so changes made by a caller show up in later
	 * isWildCastMatch depth checks.
	 */
	public String[] getSubNames() {
		return subNames;
	}

	public void setSubNames(String[] subNames) {
		this.subNames = subNames;
	}

	@Override
	public int hashCode() {
		return name.toLowerCase().hashCode();
	}

	public static void main(String[] args) {

		try {
			NodeName n = new NodeName("");
			NodeName o = new NodeName("");
			System.out.println(n.getName() + ";" + o.getName());
			System.out.println(n.isParentOf(o));
			String[] names = n.getSubNames();
			System.out.println(n.getName().endsWith(o.getName()));
			for (int i = 0; i < names.length; i++) {
				System.out.println(names[i]);
			}

		} catch (InvaildNodeName e) {
			e.printStackTrace();
		}

	}

}
