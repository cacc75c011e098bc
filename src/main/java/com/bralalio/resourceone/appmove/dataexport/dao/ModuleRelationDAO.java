/*
 * Holds one RO_MODULERELATION row linking an Integer mgid, the same type as ModuleGroupDAO's key,
 * with a String muuid, the type of ModuleDAO's key, plus displayname, serialindex and enabled.
 */
package com.bralalio.resourceone.appmove.dataexport.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class ModuleRelationDAO extends DAO {
	/**
	 * Integer, so it can be null, matching the boxed mgid in ModuleGroupDAO.
	 */
	private Integer mgid;

	private String muuid;

	private String displayname;

	private Integer serialindex;

	private Integer enabled;

	public Integer getMgid() {
		return mgid;
	}

	public String getMuuid() {
		return muuid;
	}

	public String getDisplayname() {
		return displayname;
	}

	public Integer getSerialindex() {
		return serialindex;
	}

	public Integer getEnabled() {
		return enabled;
	}

	public void setMgid(Integer mgid) {
		this.firePropertyChange("mgid", this.mgid, mgid);
		this.mgid = mgid;
	}

	public void setMuuid(String muuid) {
		this.firePropertyChange("muuid", this.muuid, muuid);
		this.muuid = muuid;
	}

	public void setDisplayname(String displayname) {
		this.firePropertyChange("displayname", this.displayname, displayname);
		this.displayname = displayname;
	}

	public void setSerialindex(Integer serialindex) {
		this.firePropertyChange("serialindex", this.serialindex, serialindex);
		this.serialindex = serialindex;
	}

	public void setEnabled(Integer enabled) {
		this.firePropertyChange("enabled", this.enabled, enabled);
		this.enabled = enabled;
	}

	/**
	 * Only the fields and the table name are set up; no addKey call registers a key for this
	 * table.
	 */
	protected void setupFields() throws DAOException {
		this.addField("mgid", "MGID");
		this.addField("muuid", "MUUID");
		this.addField("displayname", "DISPLAYNAME");
		this.addField("serialindex", "SERIALINDEX");
		this.addField("enabled", "ENABLED");
		// 设置表名
		this.setTableName("RO_MODULERELATION");
	}
}
