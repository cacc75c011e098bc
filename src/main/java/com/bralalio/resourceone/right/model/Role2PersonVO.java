/*
 * Holds one person-to-role assignment identified by rscid, combining assignment fields (person
 * uuid, role id, five from* strings and stoped) with role details: system id, name, description,
 * status, creation time, sequence number and creator. Every setter stores its argument unchanged
 * and the class runs no checks, so a caller may fill only the assignment half or only the role
 * half. The assignment fields mirror those of RightShortcutRoleRelDAOVO under lowercase names,
 * with a role id in place of a resource URL.
 */
package com.bralalio.resourceone.right.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Timestamp;

public class Role2PersonVO extends ValueObject {
	public Role2PersonVO() {
		super();
	}
	
	/**
	 * An Integer, so null until set; code that unboxes it must check for null first.
	 */
	private Integer rscid;//PK
	private String personuuid;
	private Integer roleid;
	private String fromperson;
	private String fromorg;
	private String frompositiongrade;
	private String fromposition;
	private String fromusergroup;
	/**
	 * A plain String like the from* fields; no value set here is checked or interpreted.
	 */
	private String stoped;
	
	private Integer sysid;
	private String cnname;
	private String roledesc;
	private String status;
	/**
	 * The getter returns the stored Timestamp itself, so a caller who mutates it alters this
	 * object.
	 */
	private Timestamp createtime;
	private Integer sequenceno;
	private String createby;

	public Integer getRscid() {
		return rscid;
	}
	public String getPersonuuid() {
		return personuuid;
	}
	public Integer getRoleid() {
		return roleid;
	}
	public String getFromperson() {
		return fromperson;
	}
	public String getFromorg() {
		return fromorg;
	}
	public String getFrompositiongrade() {
		return frompositiongrade;
	}
	public String getFromposition() {
		return fromposition;
	}
	public String getFromusergroup() {
		return fromusergroup;
	}
	public String getStoped() {
		return stoped;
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
	public Timestamp getCreatetime() {
		return createtime;
	}
	
	public Integer getSequenceno() {
		return sequenceno;
	}
	public String getCreateby() {
		return createby;
	}
	public void setRscid(Integer rscid) {
		this.rscid = rscid;
	}
	public void setPersonuuid(String personuuid) {
		this.personuuid = personuuid;
	}
	public void setRoleid(Integer roleid) {
		this.roleid = roleid;
	}
	public void setFromperson(String fromperson) {
		this.fromperson = fromperson;
	}
	public void setFromorg(String fromorg) {
		this.fromorg = fromorg;
	}
	public void setFrompositiongrade(String frompositiongrade) {
		this.frompositiongrade = frompositiongrade;
	}
	public void setFromposition(String fromposition) {
		this.fromposition = fromposition;
	}
	public void setFromusergroup(String fromusergroup) {
		this.fromusergroup = fromusergroup;
	}
	public void setStoped(String stoped) {
		this.stoped = stoped;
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
	public void setCreatetime(Timestamp createtime) {
		this.createtime = createtime;
	}
	public void setSequenceno(Integer sequenceno) {
		this.sequenceno = sequenceno;
	}
	public void setCreateby(String createby) {
		this.createby = createby;
	}
	/**
	 * Default serialization covers all sixteen fields as declared.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException {
		in.defaultReadObject();
	}

}
