/*
 * Persists navigation entries, each a named URL with a prompt text and a sequence number tied to a
 * system id, through the DAO base class. Each setter reports the change with firePropertyChange
 * before storing the value, and setupFields declares the property-to-column pairs, the table, the
 * auto-incremented property and the key.
 */
package com.bralalio.resourceone.customize.guide.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class SysNavurlDAO extends DAO {
	/**
	 * 导航编号(主键,自增长)
	 */
	private Integer navId;

	/**
	 * 系统编号
	 */
	private Integer sysId;

	/**
	 * 导航名称
	 */
	private String navName;

	/**
	 * 导航地址
	 */
	private String navUrl;

	/**
	 * 地址提示
	 */
	private String urlPrompt;

	/**
	 * 序列号
	 */
	private Integer sequence;

	/**
	 * 获得导航编号(主键,自增长)
	 */
	public Integer getNavId() {
		return navId;
	}

	/**
	 * 获得系统编号
	 */
	public Integer getSysId() {
		return sysId;
	}

	/**
	 * 获得导航名称
	 */
	public String getNavName() {
		return navName;
	}

	/**
	 * 获得导航地址
	 */
	public String getNavUrl() {
		return navUrl;
	}

	/**
	 * 获得地址提示
	 */
	public String getUrlPrompt() {
		return urlPrompt;
	}

	/**
	 * 获得序列号
	 */
	public Integer getSequence() {
		return sequence;
	}

	/**
	 * 设置导航编号(主键,自增长)
	 */
	public void setNavId(Integer newVal) {
		// The event takes the field's current value as the old one, so the call must come before
		// the assignment; every setter below keeps this order.
		firePropertyChange("navId", navId, newVal);
		this.navId = newVal;
	}

	/**
	 * 设置系统编号
	 */
	public void setSysId(Integer newVal) {
		firePropertyChange("sysId", sysId, newVal);
		this.sysId = newVal;
	}

	/**
	 * 设置导航名称
	 */
	public void setNavName(String newVal) {
		firePropertyChange("navName", navName, newVal);
		this.navName = newVal;
	}

	/**
	 * 设置导航地址
	 */
	public void setNavUrl(String newVal) {
		firePropertyChange("navUrl", navUrl, newVal);
		this.navUrl = newVal;
	}

	/**
	 * 设置地址提示
	 */
	public void setUrlPrompt(String newVal) {
		firePropertyChange("urlPrompt", urlPrompt, newVal);
		this.urlPrompt = newVal;
	}

	/**
	 * 设置序列号
	 */
	public void setSequence(Integer newVal) {
		firePropertyChange("sequence", sequence, newVal);
		this.sequence = newVal;
	}

	/**
	 * Each property string passed to addField also appears in a setter's firePropertyChange call,
	 * so renaming a property means editing both places.
	 */
	protected void setupFields() throws DAOException {

		addField("navId", "NAVID");
		addField("sysId", "SYSID");
		addField("navName", "NAVNAME");
		addField("navUrl", "NAVURL");
		addField("urlPrompt", "URLPROMPT");
		addField("sequence", "SEQUENCE");

		setTableName("RO_SYSNAVURL");
		setAutoIncremented("navId");
		addKey("navid");

	}
}
