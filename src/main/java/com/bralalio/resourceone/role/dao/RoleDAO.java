/*
 * Maps one row of RO_ROLE to a bean whose properties match the table's columns, for use by the DAO
 * base class. setupFields names each column once, sets the table, and marks ROLEID as both the key
 * and the auto-incremented column. Each setter reports the old and new value through
 * firePropertyChange before storing the new one.
 */
package com.bralalio.resourceone.role.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

import java.sql.Connection;
import java.sql.Timestamp;

public class RoleDAO extends DAO {

	Integer roleid;

	Integer sysid;

	String cnname;

	String roledesc;

	String status;

	Timestamp createtime;

	Integer sequenceno;

	String createby;

	String rolecode;

	public Integer getRoleid() {
		return roleid;
	}

	public void setRoleid(Integer roleid) {
		// firePropertyChange is called before the assignment, so listeners receive the value the
		// field held until now.
		this.firePropertyChange("roleid", this.roleid, roleid);
		this.roleid = roleid;
	}

	public Integer getSysid() {
		return sysid;
	}

	public void setSysid(Integer sysid) {
		this.firePropertyChange("sysid", this.sysid, sysid);
		this.sysid = sysid;
	}

	public String getCnname() {
		return cnname;
	}

	public void setCnname(String cnname) {
		this.firePropertyChange("cnname", this.cnname, cnname);
		this.cnname = cnname;
	}

	public String getRoledesc() {
		return roledesc;
	}

	public void setRoledesc(String roledesc) {
		this.firePropertyChange("roledesc", this.roledesc, roledesc);
		this.roledesc = roledesc;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.firePropertyChange("status", this.status, status);
		this.status = status;
	}

	public Timestamp getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Timestamp createtime) {
		this.firePropertyChange("createtime", this.createtime, createtime);
		this.createtime = createtime;
	}

	public Integer getSequenceno() {
		return sequenceno;
	}

	public void setSequenceno(Integer sequenceno) {
		this.firePropertyChange("sequenceno", this.sequenceno, sequenceno);
		this.sequenceno = sequenceno;
	}

	public String getCreateby() {
		return createby;
	}

	public void setCreateby(String createby) {
		this.firePropertyChange("createby", this.createby, createby);
		this.createby = createby;
	}

	public String getRolecode() {
		return rolecode;
	}

	public void setRolecode(String rolecode) {
		this.firePropertyChange("rolecode", this.rolecode, rolecode);
		this.rolecode = rolecode;
	}

	/**
	 * Column names are unqualified because this DAO works on the single table set below.
	 */
	protected void setupFields() throws DAOException {
		addField("roleid", "ROLEID");
		addField("sysid", "SYSID");
		addField("cnname", "CNNAME");
		addField("roledesc", "ROLEDESC");
		addField("status", "STATUS");
		addField("createtime", "CREATETIME");
		addField("sequenceno", "SEQUENCENO");
		addField("createby", "CREATEBY");
		addField("rolecode", "ROLECODE");
		
		setTableName("RO_ROLE");
		addKey("ROLEID");
		setAutoIncremented("ROLEID");
	}

	/**
	 * Hands the JDBC connection to the base class. The no-argument constructor below passes no
	 * connection.
	 */
	public RoleDAO(Connection conn) {
		super(conn);
	}

	public RoleDAO() {
		;
	}

}
