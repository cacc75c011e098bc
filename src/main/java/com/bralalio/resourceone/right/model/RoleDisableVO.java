/*
 * Records a disable entry for a role id, a system id and a person uuid, with an Integer status and
 * a start and end time. It matches RightDisableVO field for field, except that a role id takes the
 * place of the resource uuid.
 */
package com.bralalio.resourceone.right.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Timestamp;

public class RoleDisableVO extends ValueObject {

	public RoleDisableVO() {
		super();
	}

	private Integer roleid;
	private Integer sysid;
	private String personuuid;
	private Integer status;
	/**
	 * The two times are set separately and never compared here, so an endtime before starttime or
	 * a null end is accepted.
	 */
	private Timestamp starttime;
	private Timestamp endtime;

	public Integer getRoleid() {
		return roleid;
	}
	public Integer getSysid() {
		return sysid;
	}
	public String getPersonuuid() {
		return personuuid;
	}
	public Integer getStatus() {
		return status;
	}
	public Timestamp getStarttime() {
		return starttime;
	}
	public Timestamp getEndtime() {
		return endtime;
	}
	public void setRoleid(Integer roleid) {
		this.roleid = roleid;
	}
	public void setSysid(Integer sysid) {
		this.sysid = sysid;
	}
	public void setPersonuuid(String personuuid) {
		this.personuuid = personuuid;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public void setStarttime(Timestamp starttime) {
		this.starttime = starttime;
	}
	public void setEndtime(Timestamp endtime) {
		this.endtime = endtime;
	}
	/**
	 * Unlike RightDisableVO, this class declares serialization hooks, though they only call the
	 * defaults.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException {
		in.defaultReadObject();
	}

}
