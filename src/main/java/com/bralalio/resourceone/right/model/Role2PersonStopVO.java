/*
 * Describes a role tied to a person with a creation time, plus that role's system id, name,
 * description, status and sequence number. Every setter stores its argument unchanged, and the
 * class holds no reference to Role2PersonVO even though the two share most field names.
 */
package com.bralalio.resourceone.right.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Timestamp;

public class Role2PersonStopVO extends ValueObject {
	public Role2PersonStopVO() {
		super();
	}

	private Integer roleid;
	private String personuuid;
	private Timestamp createtime;
	private Integer sysid;
	private String cnname;
	private String roledesc;
	/**
	 * status is a String here but an Integer in RoleDisableVO and RightDisableVO, so values cannot
	 * be copied between them without conversion.
	 */
	private String status;
	private Integer sequenceno;

	public Integer getRoleid() {
		return roleid;
	}
	public String getPersonuuid() {
		return personuuid;
	}
	public Timestamp getCreatetime() {
		
		return createtime;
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
	public Integer getSequenceno() {
		return sequenceno;
	}
	public void setRoleid(Integer roleid) {
		this.roleid = roleid;
	}
	public void setPersonuuid(String personuuid) {
		this.personuuid = personuuid;
	}
	public void setCreatetime(Timestamp createtime) {
		this.createtime = createtime;
	}
	
	public void setSysid(Integer sysid) {
		this.sysid = sysid;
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
	/**
	 * Both hooks only call the default stream methods.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
	out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException {
	in.defaultReadObject();
	}

}
