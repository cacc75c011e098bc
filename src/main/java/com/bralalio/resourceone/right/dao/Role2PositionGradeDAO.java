/*
 * Row object for the RO_ROLEORGPOSITION table, which links a role to a pgid and an orgid and
 * records a creation time. Each setter reports the change through firePropertyChange before
 * storing the value. setupFields gives the base DAO each property's column, the table name, and
 * the key: PGID plus ROLEID together.
 */
package com.bralalio.resourceone.right.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

import java.sql.Timestamp;

public class Role2PositionGradeDAO extends DAO {

	private Integer pgid;

	private Integer roleid;

	private Integer orgid;

	private Timestamp createtime;

	public Integer getPgid() {
		return pgid;
	}

	public Integer getRoleid() {
		return roleid;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public Timestamp getCreatetime() {
		return createtime;
	}

	/**
	 * Set pgid
	 * @param pgid
	 */
	public void setPgid(Integer pgid) {
		// The old value is read from the field as it is passed, so this call must stay ahead of
		// the assignment; the other setters keep the same order.
		this.firePropertyChange("pgid", this.pgid, pgid);
		this.pgid = pgid;
	}

	/**
	 * Set roleid
	 * @param roleid
	 */
	public void setRoleid(Integer roleid) {
		this.firePropertyChange("roleid", this.roleid, roleid);
		this.roleid = roleid;
	}

	/**
	 * Set orgid
	 * @param orgid
	 */
	public void setOrgid(Integer orgid) {
		this.firePropertyChange("orgid", this.orgid, orgid);
		this.orgid = orgid;
	}

	/**
	 * Set createtime
	 * @param createtime
	 */
	public void setCreatetime(Timestamp createtime) {
		this.firePropertyChange("createtime", this.createtime, createtime);
		this.createtime = createtime;
	}

	protected void setupFields() throws DAOException {
		addField("pgid", "PGID");
		addField("roleid", "ROLEID");
		addField("orgid", "ORGID");
		addField("createtime", "CREATETIME");
		setTableName("RO_ROLEORGPOSITION");
		// With a two-column key, one role can appear in several rows, each with a different pgid.
		addKey("PGID");
		addKey("ROLEID");	
	}
}
