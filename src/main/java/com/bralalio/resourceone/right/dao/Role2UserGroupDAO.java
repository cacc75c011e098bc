/*
 * Row object for RO_GRPROLE, the table that links a role to a group id with a creation time.
 * Setters report each change before storing it. setupFields maps the three properties to columns
 * and declares ROLEID plus GRPID as a composite key.
 */
package com.bralalio.resourceone.right.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

import java.sql.Timestamp;

public class Role2UserGroupDAO extends DAO {

	private Integer roleid;

	private Integer grpid;

	private Timestamp createtime;

	public Integer getRoleid() {
		return roleid;
	}

	public Integer getGrpid() {
		return grpid;
	}

	public Timestamp getCreatetime() {
		return createtime;
	}

	/**
	 * Set roleid
	 * @param roleid
	 */
	public void setRoleid(Integer roleid) {
		// The old value comes from the field before it is overwritten, so this order must be kept
		// in every setter.
		this.firePropertyChange("roleid", this.roleid, roleid);
		this.roleid = roleid;
	}

	/**
	 * Set grpid
	 * @param grpid
	 */
	public void setGrpid(Integer grpid) {
		this.firePropertyChange("grpid", this.grpid, grpid);
		this.grpid = grpid;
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
		addField("roleid", "ROLEID");
		addField("grpid", "GRPID");
		addField("createtime", "CREATETIME");
		setTableName("RO_GRPROLE");
		addKey("ROLEID");
		addKey("GRPID");	}
}
