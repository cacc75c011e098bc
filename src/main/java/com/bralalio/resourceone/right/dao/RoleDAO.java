/*
 * Row object for the RO_ROLE table: one row per role, tied to a system by sysid, with cnname,
 * roledesc, status, creation time, sequence number and creator. Every setter fires a property
 * change with the old and new value before storing. setupFields maps all eight properties to
 * columns and names the table. It makes ROLEID the only key and flags it as auto-incremented.
 */
package com.bralalio.resourceone.right.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

import java.sql.Timestamp;

/**
 * 角色表
 */
public class RoleDAO extends DAO {

	private Integer roleid;

	private Integer sysid;

	private String cnname;

	private String roledesc;

	/**
	 * Held as a String here, while RoleDisableDAO keeps its status as an Integer.
	 */
	private String status;

	private Timestamp createtime;

	private Integer sequenceno;
	
	private String createby;

	public String getCreateby() {
		return createby;
	}

	/**
	 * Uses the same fire-then-assign order as the other setters, so the reported old value is the
	 * one still in the field.
	 */
	public void setCreateby(String createby) {
		this.firePropertyChange("createby", this.createby, createby);
		this.createby = createby;
	}

	public Integer getRoleid() {
		return roleid;
	}

	public Integer getSysid() {
		return sysid;
	}

	public String getCnname() {
		return cnname;
	}

	public String getRoledesc() {
		return roledesc;
	}

	public String getStatus() {
		return status;
	}

	public Timestamp getCreatetime() {
		return createtime;
	}

	public Integer getSequenceno() {
		return sequenceno;
	}

	/**
	 * Set roleid
	 * @param roleid
	 */
	public void setRoleid(Integer roleid) {
		// Passing this.roleid before the assignment is what lets the change event carry the
		// previous value; reversing the two lines would report the new value twice.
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
	 * Set cnname
	 * @param cnname
	 */
	public void setCnname(String cnname) {
		this.firePropertyChange("cnname", this.cnname, cnname);
		this.cnname = cnname;
	}

	/**
	 * Set roledesc
	 * @param roledesc
	 */
	public void setRoledesc(String roledesc) {
		this.firePropertyChange("roledesc", this.roledesc, roledesc);
		this.roledesc = roledesc;
	}

	/**
	 * Set status
	 * @param status
	 */
	public void setStatus(String status) {
		this.firePropertyChange("status", this.status, status);
		this.status = status;
	}

	/**
	 * Set createtime
	 * @param createtime
	 */
	public void setCreatetime(Timestamp createtime) {
		this.firePropertyChange("createtime", this.createtime, createtime);
		this.createtime = createtime;
	}

	/**
	 * Set sequenceno
	 * @param sequenceno
	 */
	public void setSequenceno(Integer sequenceno) {
		this.firePropertyChange("sequenceno", this.sequenceno, sequenceno);
		this.sequenceno = sequenceno;
	}

	/**
	 * Property names are lower case and column names upper case; each addField call pairs one of
	 * each.
	 */
	protected void setupFields() throws DAOException {
		addField("roleid","ROLEID");
		addField("sysid", "SYSID");
		addField("cnname", "CNNAME");
		addField("roledesc", "ROLEDESC");
		addField("status", "STATUS");
		addField("createtime", "CREATETIME");
		addField("sequenceno", "SEQUENCENO");
		addField("createby", "CREATEBY");
		setTableName("RO_ROLE");
		addKey("ROLEID");
		// ROLEID is both the single key and auto-incremented. The link tables in this package use
		// two-column keys instead.
		setAutoIncremented("ROLEID");	}
}
