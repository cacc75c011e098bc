/*
 * Maps a row of the RO_APPMODULE link table, which pairs an application appuuid with a module
 * muuid; AppModuleSearchDAO joins this table to RO_MODULE to list an application's modules.
 */
package com.bralalio.resourceone.application.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class AppModuleDAO extends DAO {

	private String appuuid;
	private String muuid;

	public AppModuleDAO() {
	}

	public String getAppuuid() {
		return this.appuuid;
	}

	public String getMuuid() {
		return this.muuid;
	}

	public void setAppuuid(String appuuid) {
		this.firePropertyChange("appuuid", this.appuuid, appuuid);
		this.appuuid = appuuid;
	}

	public void setMuuid(String muuid) {
		this.firePropertyChange("muuid", this.muuid, muuid);
		this.muuid = muuid;
	}

	protected void setupFields() throws DAOException {
		this.addField("appuuid", "APPUUID");
		this.addField("muuid", "MUUID");
		this.setTableName("RO_APPMODULE");
		// Both columns together form the key, so one row stands for one appuuid-muuid pair.
		this.addKey("appuuid");
		this.addKey("muuid");
	}



}
