/*
 * Holds one RO_APPLICATION row as a bean: each private field has a getter and a setter, and
 * setupFields tells the DAO base class which column each property belongs to, what the table is
 * called and that appuuid is the key. Setters call firePropertyChange with the field's current
 * value before overwriting it, so each change is reported with both the old and the new value.
 */
package com.bralalio.resourceone.appmove.dataexport.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

import java.sql.Timestamp;

public class ApplicationDAO extends DAO {
	private String appuuid;

	private String appname;

	private String developer;

	private String version;

	private String remark;

	/**
	 * java.sql.Timestamp, registered below against the CREATETIME column.
	 */
	private Timestamp createtime;

	private String homepage;

	/**
	 * Integer rather than int, so the property can also hold null.
	 */
	private Integer serialindex;

	public String getAppuuid() {
		return appuuid;
	}

	public String getAppname() {
		return appname;
	}

	public String getDeveloper() {
		return developer;
	}

	public String getVersion() {
		return version;
	}

	public String getRemark() {
		return remark;
	}

	public Timestamp getCreatetime() {
		return createtime;
	}

	public String getHomepage() {
		return homepage;
	}

	public Integer getSerialindex() {
		return serialindex;
	}

	/**
	 * The old value is read from the field before it is replaced; swapping these two lines would
	 * report the new value as both old and new.
	 */
	public void setAppuuid(String appuuid) {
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

	public void setCreatetime(Timestamp createtime) {
		this.firePropertyChange("createtime", this.createtime, createtime);
		this.createtime = createtime;
	}

	public void setHomepage(String homepage) {
		this.firePropertyChange("homepage", this.homepage, homepage);
		this.homepage = homepage;
	}

	public void setSerialindex(Integer serialindex) {
		this.firePropertyChange("serialindex", this.serialindex, serialindex);
		this.serialindex = serialindex;
	}

	/**
	 * Each addField call pairs a property name, spelled exactly like the fields above, with an
	 * upper-case column name.
	 */
	protected void setupFields() throws DAOException {
		this.addField("appuuid", "APPUUID");
		this.addField("appname", "APPNAME");
		this.addField("developer", "DEVELOPER");
		this.addField("version", "VERSION");
		this.addField("remark", "REMARK");
		this.addField("createtime", "CREATETIME");
		this.addField("homepage", "HOMEPAGE");
		this.addField("serialindex", "SERIALINDEX");
		// 设置表名
		this.setTableName("RO_APPLICATION");
		this.addKey("appuuid");
	}
}
