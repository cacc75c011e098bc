/*
 * Flattens a system record and a role record into one bean, so a single object carries both the
 * system's name, description, icon URL, guest setting and property and the role's name,
 * description, status, ordering and creator. Setters store each value unchanged and nothing links
 * the two halves, so a sysid and roleid set on the same object are never checked to belong
 * together. The role half uses the same field names as the role details in Role2PersonVO.
 */
package com.bralalio.resourceone.right.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Timestamp;

public class RoleSystemVO extends ValueObject {
	public RoleSystemVO() {
		super();
	}

	// system info
	private Integer sysid;// PK
	private String sysname;
	private String sysdesc;
	/**
	 * createtime sits with the system fields and is the only time field, so no separate creation
	 * time is kept for the role.
	 */
	private Timestamp createtime;
	/**
	 * An Integer, not a boolean, so null, zero and any other value all pass through uninterpreted.
	 */
	private Integer guestenable;
	private String sysiconurl;
	private String sysprop;

	// role info
	private Integer roleid;// PK
	private String cnname;
	private String roledesc;
	private String status;
	private Integer sequenceno;
	private String createby;

	public Integer getSysid() {
		return sysid;
	}

	public String getSysname() {
		return sysname;
	}

	public String getSysdesc() {
		return sysdesc;
	}

	public Timestamp getCreatetime() {
		return createtime;
	}

	public Integer getGuestenable() {
		return guestenable;
	}

	public String getSysiconurl() {
		return sysiconurl;
	}

	public String getSysprop() {
		return sysprop;
	}

	public Integer getRoleid() {
		return roleid;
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

	public Integer getSequenceno() {
		return sequenceno;
	}

	public String getCreateby() {
		return createby;
	}

	public void setSysid(Integer sysid) {
		this.sysid = sysid;
	}

	public void setSysname(String sysname) {
		this.sysname = sysname;
	}

	public void setSysdesc(String sysdesc) {
		this.sysdesc = sysdesc;
	}

	public void setCreatetime(Timestamp createtime) {
		this.createtime = createtime;
	}

	public void setGuestenable(Integer guestenable) {
		this.guestenable = guestenable;
	}

	public void setSysiconurl(String sysiconurl) {
		this.sysiconurl = sysiconurl;
	}

	public void setSysprop(String sysprop) {
		this.sysprop = sysprop;
	}

	public void setRoleid(Integer roleid) {
		this.roleid = roleid;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public void setRoledesc(String roledesc) {
		this.roledesc = roledesc;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSequenceno(Integer sequenceno) {
		this.sequenceno = sequenceno;
	}

	public void setCreateby(String createby) {
		this.createby = createby;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		in.defaultReadObject();
	}
}
