/*
 * Holds one application record as bean properties and maps it onto the RO_APPLICATION table. Each
 * setter reports the change through firePropertyChange with the old and new values, then stores
 * the new one. setupFields registers each property with its column name, the table name and the
 * key column, so the DAO base class can work from these mappings.
 */
package com.bralalio.resourceone.customize.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class ApplicationDAO extends DAO {

	/**
	 * Key property of the record; setupFields registers it as the key through addKey.
	 */
	private java.lang.String appUuId;

	private java.lang.String appName;
	private java.lang.String developer;
	private java.lang.String version;
	private java.lang.String remark;
	private java.sql.Timestamp createTime;
	private java.lang.String homePage;
	private java.lang.Integer serialIndex;
	public ApplicationDAO() {
		super();
	}
	public java.lang.String getAppUuId() {
		return appUuId;
	}
	public java.lang.String getAppName() {
		return appName;
	}
	public java.lang.String getDeveloper() {
		return developer;
	}
	public java.lang.String getVersion() {
		return version;
	}
	public java.lang.String getRemark() {
		return remark;
	}
	public java.sql.Timestamp getCreateTime() {
		return createTime;
	}
	public java.lang.String getHomePage() {
		return homePage;
	}
	public java.lang.Integer getSerialIndex() {
		return serialIndex;
	}
	public void setAppUuId(java.lang.String appUuId) {
		// The old value must be read from the field before the assignment below. Swapping the two
		// lines would pass the new value as both the old and the new value.
		this.firePropertyChange("appUuId", this.appUuId, appUuId);
		this.appUuId = appUuId;
	}
	public void setAppName(java.lang.String appName) {
		this.firePropertyChange("appName", this.appName, appName);
		this.appName = appName;
	}
	public void setDeveloper(java.lang.String developer) {
		this.firePropertyChange("developer", this.developer, developer);
		this.developer = developer;
	}
	public void setVersion(java.lang.String version) {
		this.firePropertyChange("version", this.version, version);
		this.version = version;
	}
	public void setRemark(java.lang.String remark) {
		this.firePropertyChange("remark", this.remark, remark);
		this.remark = remark;
	}
	public void setCreateTime(java.sql.Timestamp createTime) {
		this.firePropertyChange("createTime", this.createTime, createTime);
		this.createTime = createTime;
	}
	public void setHomePage(java.lang.String homePage) {
		this.firePropertyChange("homePage", this.homePage, homePage);
		this.homePage = homePage;
	}
	public void setSerialIndex(java.lang.Integer serialIndex) {
		this.firePropertyChange("serialIndex", this.serialIndex, serialIndex);
		this.serialIndex = serialIndex;
	}
	/**
	 * Each addField pairs a bean property name with its upper-case column name. setTableName and
	 * addKey then tie these columns to one table and its key.
	 */
	protected void setupFields() throws DAOException {
		addField( "appUuId", "APPUUID");
		addField( "appName", "APPNAME");
		addField( "developer", "DEVELOPER");
		addField( "version", "VERSION");
		addField( "remark", "REMARK");
		addField( "createTime", "CREATETIME");
		addField( "homePage", "HOMEPAGE");
		addField( "serialIndex", "SERIALINDEX");
		setTableName( "RO_APPLICATION");
		addKey("appuuid");
	}

}
