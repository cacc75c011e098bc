/*
 * Keeps named string values in a LinkedHashMap, so names() and toString() follow first-insertion
 * order. Putting an existing name replaces its value without moving it. get returns null for an
 * unknown name.
 */
package com.bralalio.resourceone.sdk.extension;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 逻辑扩展属性：名称到取值的有序表。人员的扩展属性是 RO_PERSON 中按 UserConstants.exFields
 * 配置的扩展列。
 */
public class ExtendedAttributeList implements Serializable {
	private static final long serialVersionUID = 1L;

	private final Map attributes = new LinkedHashMap();

	public void put(String name, String value) {
		attributes.put(name, value);
	}

	public String get(String name) {
		return (String) attributes.get(name);
	}

	public int size() {
		return attributes.size();
	}

	/** The attribute names, in insertion order. */
	public Iterator names() {
		return attributes.keySet().iterator();
	}

	public String toString() {
		return attributes.toString();
	}
}
