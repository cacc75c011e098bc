/*
 * Mutable holder for one entry of a directory tree: its numeric id and info id, its own DN and its
 * parent's DN, a name, depth level, position index, link URL, tooltip, a prebuilt tree string and
 * the DirectoryOrg it stands for. Each field is written through a plain setter and read back
 * through its getter, and only the name and URL getters substitute defaults.
 */
package com.bralalio.resourceone.directory.admin;

import com.bralalio.resourceone.sdk.directory.DirectoryOrg;

public class DirNode {
	private int id = 0;
	private String parentDN;
	private String DN;
	private String name = null;
	private int level = 0;
	private int infoid = 0;
	private String url = null;
	private String ToolTip = null;
    private String treeString = null;
	private int index = 0;
	private DirectoryOrg org;

	public int getId() {
		return id;
	}

	public int getInfoid() {
		return infoid;
	}

	public int getLevel() {
		return level;
	}

	/**
	 * Never returns null: an unset or null name reads as an empty string, so callers can
	 * concatenate or compare it without a null check.
	 */
	public String getName() {
		if (name == null)
			return "";
		return name;
	}

	/**
	 * A null, empty or whitespace-only URL reads as "#", e.g. "  " gives "#", while any other URL
	 * is returned untrimmed, e.g. " /a " stays " /a ".
	 */
	public String getUrl() {
		if (url == null || url.trim().equals(""))
			return "#";
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setInfoid(int infoid) {
		this.infoid = infoid;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTreeString() {
		return treeString;
	}

	public void setTreeString(String treeString) {
		this.treeString = treeString;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	public String getToolTip() {
		return ToolTip;
	}
	public void setToolTip(String toolTip) {
		ToolTip = toolTip;
	}
	
	public void setOrg(DirectoryOrg org){
		this.org = org;
	}
	
	public DirectoryOrg getOrg(){
		return this.org;
	}

	public String getParentDN() {
		return parentDN;
	}

	public void setParentDN(String parentdn) {
		parentDN = parentdn;
	}

	public String getDN() {
		return DN;
	}

	public void setDN(String dn) {
		DN = dn;
	}
}
