/*
 * Links an application id to a system id as one row of RO_SYSAPP. The setters report each change
 * before storing it, and setupFields maps both properties to their columns and sets the table; it
 * registers no key column.
 */
package com.bralalio.resourceone.customize.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class SysAppDAO extends DAO {

	private java.lang.String appUuId;

	private java.lang.Integer sysId;
	public SysAppDAO() {
		super();
	}
	public java.lang.String getAppUuId() {
		return appUuId;
	}
	public java.lang.Integer getSysId() {
		return sysId;
	}
	public void setAppUuId(java.lang.String appUuId) {
		this.firePropertyChange("appUuId", this.appUuId, appUuId);
		this.appUuId = appUuId;
	}
	public void setSysId(java.lang.Integer sysId) {
		this.firePropertyChange("sysId", this.sysId, sysId);
		this.sysId = sysId;
	}
	protected void setupFields() throws DAOException {
		addField( "appUuId", "APPUUID");
		addField( "sysId", "SYSID");
		setTableName( "RO_SYSAPP");
	}

}
