/*
 * Pairs a person uuid with a system id and a role id, along with the role's cnname, as a mutable
 * bean with unchecked setters.
 */
package com.bralalio.resourceone.right.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class RightShortcutRoleRelVO extends ValueObject {
	public RightShortcutRoleRelVO() {
		super();
	}

	/**
	 * cnname is not among the key fields marked below, so two instances with the same key values
	 * may still carry different names.
	 */
	private String cnname;
	private Integer sysid;// PK
	private Integer roleid;// PK
	private String personuuid;// PK

	public String getCnname() {
		return cnname;
	}

	public Integer getSysid() {
		return sysid;
	}

	public Integer getRoleid() {
		return roleid;
	}

	public String getPersonuuid() {
		return personuuid;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public void setSysid(Integer sysid) {
		this.sysid = sysid;
	}

	public void setRoleid(Integer roleid) {
		this.roleid = roleid;
	}

	public void setPersonuuid(String personuuid) {
		this.personuuid = personuuid;
	}

	/**
	 * The hooks add nothing beyond default serialization.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		in.defaultReadObject();
	}

}
