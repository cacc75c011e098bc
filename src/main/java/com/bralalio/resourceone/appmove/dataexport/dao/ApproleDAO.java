/*
 * Holds one RO_APPROLE row as nine bean properties, each declared next to its own getter and
 * setter. setupFields registers every property under its column name, names the table and adds the
 * key. Two constructors let the caller either hand a java.sql Connection to the DAO base class or
 * use the base class's no-argument constructor.
 */
package com.bralalio.resourceone.appmove.dataexport.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

import java.sql.Connection;
import java.sql.Timestamp;

public class ApproleDAO extends DAO {
	/**
	 * Fields in this class have package access, so code in the same package can assign them
	 * directly, which bypasses the change notice that the setters send.
	 */
	String approleuuid;

	public String getApproleuuid() {
		return approleuuid;
	}

	/**
	 * Reports the change with the value still held in the field as the old value, and only then
	 * stores the new one.
	 */
	public void setApproleuuid(String approleuuid) {
		this.firePropertyChange("approleuuid", this.approleuuid, approleuuid);
		this.approleuuid = approleuuid;
	}

	String appuuid;

	public String getAppuuid() {
		return appuuid;
	}

	public void setAppuuid(String appuuid) {
		this.firePropertyChange("appuuid", this.appuuid, appuuid);
		this.appuuid = appuuid;
	}

	String appname;

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.firePropertyChange("appname", this.appname, appname);
		this.appname = appname;
	}

	String rolename;

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.firePropertyChange("rolename", this.rolename, rolename);
		this.rolename = rolename;
	}

	String rolecode;

	public String getRolecode() {
		return rolecode;
	}

	public void setRolecode(String rolecode) {
		this.firePropertyChange("rolecode", this.rolecode, rolecode);
		this.rolecode = rolecode;
	}

	Timestamp createtime;

	public Timestamp getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Timestamp createtime) {
		this.firePropertyChange("createtime", this.createtime, createtime);
		this.createtime = createtime;
	}

	/**
	 * Integer, not int, so sequenceno can stay null until it is set.
	 */
	Integer sequenceno;

	public Integer getSequenceno() {
		return sequenceno;
	}

	public void setSequenceno(Integer sequenceno) {
		this.firePropertyChange("sequenceno", this.sequenceno, sequenceno);
		this.sequenceno = sequenceno;
	}

	String createby;

	public String getCreateby() {
		return createby;
	}

	public void setCreateby(String createby) {
		this.firePropertyChange("createby", this.createby, createby);
		this.createby = createby;
	}

	String roledesc;

	public String getRoledesc() {
		return roledesc;
	}

	public void setRoledesc(String roledesc) {
		this.firePropertyChange("roledesc", this.roledesc, roledesc);
		this.roledesc = roledesc;
	}

	protected void setupFields() throws DAOException {
		this.addField("approleuuid", "APPROLEUUID");
		this.addField("appuuid", "APPUUID");
		this.addField("appname", "APPNAME");
		this.addField("rolename", "ROLENAME");
		this.addField("rolecode", "ROLECODE");
		this.addField("createtime", "CREATETIME");
		this.addField("sequenceno", "SEQUENCENO");
		this.addField("createby", "CREATEBY");
		this.addField("roledesc", "ROLEDESC");
		// 设置表名
		this.setTableName("RO_APPROLE");
		this.addKey("APPROLEUUID");
	}

	/**
	 * Passes the given Connection straight to the DAO base constructor with no checks here, so a
	 * null is handed on unchanged.
	 */
	public ApproleDAO(Connection sourceConnection) {
		super(sourceConnection);
	}

	public ApproleDAO() {
		super();
	}
}
