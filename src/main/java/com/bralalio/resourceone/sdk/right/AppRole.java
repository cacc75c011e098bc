/*
 * Holds one application role as a plain bean keyed by String identifiers rather than numbers;
 * accessors store and return values unchanged, and toString summarises the role.
 */
package com.bralalio.resourceone.sdk.right;

import com.bralalio.resourceone.sdk.framework.Entity;
import java.sql.Timestamp;

/**
 * 应用角色：RO_APPROLE 的一行；子系统的角色（Role）按 rolecode 与之对应。
 */
public class AppRole implements Entity {
	private static final long serialVersionUID = 1L;

	/**
	 * The identifiers here are Strings, so an unset one is null rather than zero.
	 */
	private String approleuuid;
	private String appuuid;
	private String appname;
	private String rolename;
	private String rolecode;
	private String roledesc;
	private Timestamp createtime;
	private Integer sequenceno;
	private String createby;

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

	public String getRoledesc() {
		return roledesc;
	}

	public void setRoledesc(String roledesc) {
		this.roledesc = roledesc;
	}

	public Timestamp getCreatetime() {
		return createtime;
	}

	/**
	 * The Timestamp passed in is stored without a copy, and the getter returns that same object,
	 * so a later change to it also changes this role's value.
	 */
	public void setCreatetime(Timestamp createtime) {
		this.createtime = createtime;
	}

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

	/**
	 * Shows approleuuid, rolecode and rolename, and omits appuuid, appname, roledesc, createtime,
	 * sequenceno and createby.
	 */
	public String toString() {
		return new StringBuffer("AppRole[").append("approleuuid=").append(approleuuid).append(",rolecode=").append(rolecode).append(",rolename=").append(rolename).append("]").toString();
	}

}
