package com.bralalio.resourceone.util;

/**
 * A node of a JS tree (see Tree): its number and its parent's, its depth, label, tooltip, link, and
 * the object it shows (an organization's value object).
 */
public class Node {
	private int id;
	private int parentid;
	private int level;
	private String name;
	private String toolTip;
	private String url;
	private Object orgvo;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getParentid() {
		return parentid;
	}

	public void setParentid(int parentid) {
		this.parentid = parentid;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getToolTip() {
		return toolTip;
	}

	public void setToolTip(String toolTip) {
		this.toolTip = toolTip;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Object getOrgvo() {
		return orgvo;
	}

	public void setOrgvo(Object orgvo) {
		this.orgvo = orgvo;
	}
}
