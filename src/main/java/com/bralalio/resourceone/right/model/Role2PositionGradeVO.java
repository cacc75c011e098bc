/*
 * Ties a pgid and a role id to an orgid with a creation time, as a mutable bean.
 */
package com.bralalio.resourceone.right.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Timestamp;

public class Role2PositionGradeVO extends ValueObject {

	public Role2PositionGradeVO() {
		super();
	}

	private Integer pgid;
	private Integer roleid;
	/**
	 * orgid is an Integer, unlike the String orguuid used for organizations in OrgVO and
	 * Role2OrgVO, so the two cannot be compared directly.
	 */
	private Integer orgid;
	private Timestamp createtime;

	public Integer getPgid() {
		return pgid;
	}
	public Integer getRoleid() {
		return roleid;
	}
	public Integer getOrgid() {
		return orgid;
	}
	public Timestamp getCreatetime() {
		return createtime;
	}
	public void setPgid(Integer pgid) {
		this.pgid = pgid;
	}
	public void setRoleid(Integer roleid) {
		this.roleid = roleid;
	}
	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}
	public void setCreatetime(Timestamp createtime) {
		this.createtime = createtime;
	}
	
	/**
	 * The hooks add nothing beyond the default stream behaviour.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException {
		in.defaultReadObject();
	}

}
