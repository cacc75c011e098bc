/*
 * Holds one RO_APPMODULE row as two string properties, appuuid and muuid, whose setters report
 * each change before storing it.
 */
package com.bralalio.resourceone.appmove.dataexport.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class AppModuleDAO extends DAO {
	private String appuuid;

	private String muuid;

	public String getAppuuid() {
		return appuuid;
	}

	public String getMuuid() {
		return muuid;
	}

	public void setAppuuid(String appuuid) {
		this.firePropertyChange("appuuid", this.appuuid, appuuid);
		this.appuuid = appuuid;
	}

	public void setMuuid(String muuid) {
		this.firePropertyChange("muuid", this.muuid, muuid);
		this.muuid = muuid;
	}

	/**
	 * No addKey call follows, so this table is set up without a key property.
	 */
	protected void setupFields() throws DAOException {
		this.addField("appuuid", "APPUUID");
		this.addField("muuid", "MUUID");
		// 设置表名
		this.setTableName("RO_APPMODULE");
	}
}
