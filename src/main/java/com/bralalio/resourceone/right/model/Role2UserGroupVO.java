/*
 * Links a role id to a grpid with a creation time, as a mutable bean whose setters store values
 * unchecked.
 */
package com.bralalio.resourceone.right.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Timestamp;

public class Role2UserGroupVO extends ValueObject {

	public Role2UserGroupVO() {
		super();
	}

	private Integer roleid;
	private Integer grpid;
	/**
	 * Stays null until set; the getter hands out the stored Timestamp without copying it.
	 */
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
	public void setRoleid(Integer roleid) {
		this.roleid = roleid;
	}
	public void setGrpid(Integer grpid) {
		this.grpid = grpid;
	}
	public void setCreatetime(Timestamp createtime) {
		this.createtime = createtime;
	}
	/**
	 * Default serialization, with no custom handling.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException {
		in.defaultReadObject();
	}

}
