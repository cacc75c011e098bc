/*
 * Maps one row of RO_APPLICATION to bean properties, including an InputStream for the APPICON
 * column. setupFields registers ten properties against their columns, sets the table and makes
 * appuuid the key, also passing it to addUUID. Each setter reports the old and new value through
 * firePropertyChange before it stores the new one. The serialIndex property keeps its camel-case
 * name, while its column is SERIALINDEX.
 */
package com.bralalio.resourceone.application.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

import java.io.InputStream;

public class ApplicationDAO extends DAO {

	private String appuuid;
	private String appname;
	private String developer;
	private String version;
	private String remark;
	private java.sql.Timestamp createtime;
	private Integer serialIndex;
	private String homepage;
	private String helpurl;
	/**
	 * Held as a stream rather than as bytes; its getter hands back the same stream object that was
	 * set.
	 */
	private InputStream appicon;

	public ApplicationDAO() {
	}

	public String getAppuuid() {
		return this.appuuid;
	}

	public String getAppname() {
		return this.appname;
	}

	public String getDeveloper() {
		return this.developer;
	}

	public String getVersion() {
		return this.version;
	}

	public String getRemark() {
		return this.remark;
	}

	public java.sql.Timestamp getCreatetime() {
		return this.createtime;
	}

	public Integer getSerialIndex() {
		return this.serialIndex;
	}

	public void setAppuuid(String appuuid) {
		// Notify first: the field still holds the old value at this point, and assigning first
		// would report the new value as both old and new.
		this.firePropertyChange("appuuid", this.appuuid, appuuid);
		this.appuuid = appuuid;
	}

	public void setAppname(String appname) {
		this.firePropertyChange("appname", this.appname, appname);
		this.appname = appname;
	}

	public void setDeveloper(String developer) {
		this.firePropertyChange("developer", this.developer, developer);
		this.developer = developer;
	}

	public void setVersion(String version) {
		this.firePropertyChange("version", this.version, version);
		this.version = version;
	}

	public void setRemark(String remark) {
		this.firePropertyChange("remark", this.remark, remark);
		this.remark = remark;
	}

	public void setCreatetime(java.sql.Timestamp createtime) {
		this.firePropertyChange("createtime", this.createtime, createtime);
		this.createtime = createtime;
	}

	public void setSerialIndex(Integer serialIndex) {
		this.firePropertyChange("serialIndex", this.serialIndex, serialIndex);
		this.serialIndex = serialIndex;
	}

	protected void setupFields() throws DAOException {

		this.addField("appuuid", "APPUUID");
		this.addField("appname", "APPNAME");
		this.addField("developer", "DEVELOPER");
		this.addField("version", "VERSION");
		this.addField("remark", "REMARK");
		this.addField("createtime", "CREATETIME");
		// The property name serialIndex matches the name the setter passes to firePropertyChange;
		// only the column name is upper-cased.
		this.addField("serialIndex", "SERIALINDEX");
		this.addField("homepage", "HOMEPAGE");

		this.addField("helpurl", "HELPURL");

		this.addField("appicon", "APPICON");


		this.setTableName("RO_APPLICATION");
		this.addKey("appuuid");
		// Called after addKey, so the same appuuid property is both the table key and the one
		// passed to addUUID.
		this.addUUID("appuuid");

	}

	/**
	 * 应用主页
	 * @return 应用主页
	 */
	public String getHomepage() {
		return homepage;
	}
	/**
	 * 设置应用主页
	 * @param homepage 应用主页
	 */
	public void setHomepage(String homepage) {
		this.firePropertyChange("homepage", this.homepage, homepage);
		this.homepage = homepage;
	}

	/**
	 * 应用帮助url
	 * @return 应用帮助url
	 */
	public String getHelpurl() {
		return helpurl;
	}
	/**
	 * 设置应用帮助url
	 * @param helpurl 应用帮助url
	 */
	public void setHelpurl(String helpurl) {
		this.firePropertyChange("helpurl", this.helpurl, helpurl);
		this.helpurl = helpurl;
	}

	/**
	 * 应用图标
	 * @return 应用图标
	 */
	public InputStream getAppicon() {
		return appicon;
	}

	/**
	 * 设置应用图标
	 * @param appicon 应用图标
	 */
	public void setAppicon(InputStream appicon) {
		this.firePropertyChange("appicon", this.appicon, appicon);
		this.appicon = appicon;
	}
}
