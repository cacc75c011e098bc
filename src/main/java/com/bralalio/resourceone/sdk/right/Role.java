/*
 * Holds one subsystem role as a plain bean; accessors store and return fields unchanged, and
 * toString prints the fields that identify the role.
 */
package com.bralalio.resourceone.sdk.right;

import com.bralalio.resourceone.sdk.framework.Entity;
import java.sql.Timestamp;

/**
 * 子系统角色：RO_ROLE 的一行（roleid 由库生成）。
 */
public class Role implements Entity {
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so a freshly built Role has null here until setRoleid is called.
	 */
	private Integer roleid;
	private Integer sysid;
	private String cnname;
	private String roledesc;
	/**
	 * A free String, and no set of allowed values is checked here.
	 */
	private String status;
	private Timestamp createtime;
	private Integer sequenceno;
	private String createby;
	private String rolecode;

	public Integer getRoleid() {
		return roleid;
	}

	public void setRoleid(Integer roleid) {
		this.roleid = roleid;
	}

	public Integer getSysid() {
		return sysid;
	}

	public void setSysid(Integer sysid) {
		this.sysid = sysid;
	}

	public String getCnname() {
		return cnname;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public String getRoledesc() {
		return roledesc;
	}

	public void setRoledesc(String roledesc) {
		this.roledesc = roledesc;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Timestamp getCreatetime() {
		return createtime;
	}

	/**
	 * The given Timestamp is stored without copying, so the getter returns the same object.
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

	public String getRolecode() {
		return rolecode;
	}

	public void setRolecode(String rolecode) {
		this.rolecode = rolecode;
	}

	/**
	 * Prints roleid, sysid, rolecode and cnname, so roleid 7, sysid 2, rolecode ADMIN and no
	 * cnname give Role[roleid=7,sysid=2,rolecode=ADMIN,cnname=null].
	 */
	public String toString() {
		return new StringBuffer("Role[").append("roleid=").append(roleid).append(",sysid=").append(sysid).append(",rolecode=").append(rolecode).append(",cnname=").append(cnname).append("]").toString();
	}

}
