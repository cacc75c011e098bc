/*
 * Holds one application role as plain properties, each a field with a matching getter and setter
 * that stores or returns the value with no checks, defaults or derived values.
 */
package com.bralalio.resourceone.appmove.dataexport.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.sql.Timestamp;

public class ApproleVO extends ValueObject {
	/**
	 * These fields have no access modifier, so code in this package can read and write them
	 * directly without going through the setters.
	 */
	String approleuuid;
	String appuuid;
	String appname;
	String rolename;
	String rolecode;
	Timestamp createtime;
	Integer sequenceno;
	String createby;
	String roledesc;
	
	public String getApproleuuid() {
		return approleuuid;
	}
	public void setApproleuuid(String approleuuid) {
		this.approleuuid = approleuuid;
	}
	public String getAppuuid() {
		return appuuid;
	}
	public void setAppuuid(String appuuid) {
		this.appuuid = appuuid;
	}
	public String getAppname() {
		return appname;
	}
	public void setAppname(String appname) {
		this.appname = appname;
	}
	public String getRolename() {
		return rolename;
	}
	public void setRolename(String rolename) {
		this.rolename = rolename;
	}
	public String getRolecode() {
		return rolecode;
	}
	public void setRolecode(String rolecode) {
		this.rolecode = rolecode;
	}
	/**
	 * Returns the stored Timestamp itself, not a copy, so a caller that changes it also changes
	 * this object.
	 */
	public Timestamp getCreatetime() {
		return createtime;
	}
	public void setCreatetime(Timestamp createtime) {
		this.createtime = createtime;
	}
	/**
	 * May be null when never set, and unboxing it to int then throws NullPointerException.
	 */
	public Integer getSequenceno() {
		return sequenceno;
	}
	public void setSequenceno(Integer sequenceno) {
		this.sequenceno = sequenceno;
	}
	public String getCreateby() {
		return createby;
	}
	public void setCreateby(String createby) {
		this.createby = createby;
	}
	public String getRoledesc() {
		return roledesc;
	}
	public void setRoledesc(String roledesc) {
		this.roledesc = roledesc;
	}
}
