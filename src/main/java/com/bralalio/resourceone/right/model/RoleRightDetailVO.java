/*
 * Pairs a role id with a resource uuid and carries a cnname alongside them, as a mutable bean.
 */
package com.bralalio.resourceone.right.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class RoleRightDetailVO extends ValueObject {
	public RoleRightDetailVO() {
		super();
	}

	private Integer roleid;// PK
	private String resuuid;// PK
	/**
	 * Not one of the key fields marked above, so setting it changes no identifying value.
	 */
	private String cnname;

	public Integer getRoleid() {
		return roleid;
	}

	public String getResuuid() {
		return resuuid;
	}

	public String getCnname() {
		return cnname;
	}

	public void setRoleid(Integer roleid) {
		this.roleid = roleid;
	}

	public void setResuuid(String resuuid) {
		this.resuuid = resuuid;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	/**
	 * Default serialization only; all three fields are carried as declared.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		in.defaultReadObject();
	}

}
