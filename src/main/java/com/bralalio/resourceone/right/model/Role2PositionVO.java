/*
 * Binds a pcode string to a role id with a creation time, as a mutable bean.
 */
package com.bralalio.resourceone.right.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Timestamp;

public class Role2PositionVO extends ValueObject {

	public Role2PositionVO() {
		super();
	}

	/**
	 * pcode is a String, unlike the Integer pgid in Role2PositionGradeVO; the setter accepts null
	 * or empty values.
	 */
	private String pcode;
	private Integer roleid;
	private Timestamp createtime;
	
	public String getPcode() {
		return pcode;
	}

	public Integer getRoleid() {
		return roleid;
	}

	public Timestamp getCreatetime() {
		return createtime;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}

	public void setRoleid(Integer roleid) {
		this.roleid = roleid;
	}

	public void setCreatetime(Timestamp createtime) {
		this.createtime = createtime;
	}

	/**
	 * Both hooks just run the default serialization.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in)
			throws IOException, ClassNotFoundException {
		in.defaultReadObject();
	}

}
