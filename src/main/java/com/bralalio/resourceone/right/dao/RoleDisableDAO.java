/*
 * Row object for RO_ROLEDISABLE. For a given role, system and person (personuuid), each row
 * records an Integer status and a start and end timestamp. Setters report the old and new values
 * before storing. setupFields declares a three-part key of roleid, sysid and personuuid, so a row
 * is identified by role, system and person together.
 */
package com.bralalio.resourceone.right.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class RoleDisableDAO extends DAO {

	private Integer roleid;

	private Integer sysid;

	private String personuuid;

	/**
	 * Integer here, while RoleDAO keeps its status as a String.
	 */
	private Integer status;

	/**
	 * Start and end of the period the row covers. This class does not check that starttime comes
	 * before endtime.
	 */
	private java.sql.Timestamp starttime;

	private java.sql.Timestamp endtime;

	public Integer getRoleid() {
		return roleid;
	}

	public Integer getSysid() {
		return sysid;
	}

	public String getPersonuuid() {
		return personuuid;
	}

	public Integer getStatus() {
		return status;
	}

	public java.sql.Timestamp getStarttime() {
		return starttime;
	}

	public java.sql.Timestamp getEndtime() {
		return endtime;
	}

	/**
	 * Set roleid
	 * @param roleid
	 */
	public void setRoleid(Integer roleid) {
		// Same fire-then-assign order as every setter in this class, so the event gets the value
		// still held in the field as the old value.
		this.firePropertyChange("roleid", this.roleid, roleid);
		this.roleid = roleid;
	}

	/**
	 * Set sysid
	 * @param sysid
	 */
	public void setSysid(Integer sysid) {
		this.firePropertyChange("sysid", this.sysid, sysid);
		this.sysid = sysid;
	}

	/**
	 * Set personuuid
	 * @param personuuid
	 */
	public void setPersonuuid(String personuuid) {
		this.firePropertyChange("personuuid", this.personuuid, personuuid);
		this.personuuid = personuuid;
	}

	/**
	 * Set status
	 * @param status
	 */
	public void setStatus(Integer status) {
		this.firePropertyChange("status", this.status, status);
		this.status = status;
	}

	/**
	 * Set starttime
	 * @param starttime
	 */
	public void setStarttime(java.sql.Timestamp starttime) {
		this.firePropertyChange("starttime", this.starttime, starttime);
		this.starttime = starttime;
	}

	/**
	 * Set endtime
	 * @param endtime
	 */
	public void setEndtime(java.sql.Timestamp endtime) {
		this.firePropertyChange("endtime", this.endtime, endtime);
		this.endtime = endtime;
	}

	protected void setupFields() throws DAOException {
		addField("roleid", "ROLEID");
		addField("sysid", "SYSID");
		addField("personuuid", "PERSONUUID");
		addField("status", "STATUS");
		addField("starttime", "STARTTIME");
		addField("endtime", "ENDTIME");
		// These keys are given as property names; RoleDAO and the link DAOs pass upper-case column
		// names to addKey.
		addKey("roleid");
		addKey("sysid");
		addKey("personuuid");
		setTableName("RO_ROLEDISABLE");
	}
}
