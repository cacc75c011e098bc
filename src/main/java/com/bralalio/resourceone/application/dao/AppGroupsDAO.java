/*
 * Maps rows of RO_APPGRPRES, pairing an integer id with an appuuid; ApplicationGroupSearchDAO
 * joins this table to RO_APPLICATION on APPUUID and filters it by ID.
 */
package com.bralalio.resourceone.application.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class AppGroupsDAO extends DAO {

	private Integer id;
	private String appuuid;

	public AppGroupsDAO() {
	}

	public Integer getId() {
		return this.id;
	}

	public String getAppuuid() {
		return this.appuuid;
	}

	public void setId(Integer id) {
		this.firePropertyChange("id", this.id, id);
		this.id = id;
	}

	public void setAppuuid(String appuuid) {
		this.firePropertyChange("appuuid", this.appuuid, appuuid);
		this.appuuid = appuuid;
	}

	/**
	 * Unlike AppGroupDAO, neither column is registered as a key or as auto-incremented.
	 */
	protected void setupFields() throws DAOException {
		this.addField("id", "ID");
		this.addField("appuuid", "APPUUID");
		this.setTableName("RO_APPGRPRES");
	}


}
