/*
 * Links a role id to an organization uuid with a creation time, as a mutable bean.
 */
package com.bralalio.resourceone.right.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Timestamp;

public class Role2OrgVO extends ValueObject {

	public Role2OrgVO() {
		super();

	}

	private Integer roleid;// PK
	private String orguuid;// PK
	/**
	 * Not filled in by this class: it stays null until setCreatetime is called, and the getter
	 * returns the same Timestamp object that was stored.
	 */
	private Timestamp createtime;

	public Integer getRoleid() {
		return roleid;
	}

	public String getOrguuid() {
		return orguuid;
	}

	public Timestamp getCreatetime() {
		return createtime;
	}

	public void setRoleid(Integer roleid) {
		this.roleid = roleid;
	}

	public void setOrguuid(String orguuid) {
		this.orguuid = orguuid;
	}

	public void setCreatetime(Timestamp createtime) {
		this.createtime = createtime;
	}

	/**
	 * The hooks defer to the default serialized form.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		in.defaultReadObject();
	}
}
