/*
 * Carries one organization record: its uuid, two names, contact, property and level data, a parent
 * link, a status and two ordering numbers. Each setter stores its argument as given with no check,
 * so any field may be null or empty. Nothing here keeps parentorguuid pointing at an existing
 * organization or different from the record's own orguuid.
 */
package com.bralalio.resourceone.right.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class OrgVO extends ValueObject {
	public OrgVO() {
		super();
	}

	private String orguuid;

	private String cnname;
	private String enname;
	private String contact;
	private String orgprop;
	private Integer orglevel;
	private Integer serialindex;
	private String memo;
	/**
	 * Refers to another organization in the same String uuid form as orguuid; null is accepted and
	 * not interpreted by this class.
	 */
	private String parentorguuid;
	private Integer status;
	private String orglevelcode;
	private Integer sequenceno;

	public String getOrguuid() {
		return orguuid;
	}

	public String getCnname() {
		return cnname;
	}

	public String getEnname() {
		return enname;
	}

	public String getContact() {
		return contact;
	}

	public String getOrgprop() {
		return orgprop;
	}

	public Integer getOrglevel() {
		return orglevel;
	}

	public Integer getSerialindex() {
		return serialindex;
	}

	public String getMemo() {
		return memo;
	}

	public String getParentorguuid() {
		return parentorguuid;
	}

	public Integer getStatus() {
		return status;
	}

	public String getOrglevelcode() {
		return orglevelcode;
	}

	public Integer getSequenceno() {
		return sequenceno;
	}

	public void setOrguuid(String orguuid) {
		this.orguuid = orguuid;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public void setEnname(String enname) {
		this.enname = enname;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setOrgprop(String orgprop) {
		this.orgprop = orgprop;
	}

	public void setOrglevel(Integer orglevel) {
		this.orglevel = orglevel;
	}

	public void setSerialindex(Integer serialindex) {
		this.serialindex = serialindex;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setParentorguuid(String parentorguuid) {
		this.parentorguuid = parentorguuid;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setOrglevelcode(String orglevelcode) {
		this.orglevelcode = orglevelcode;
	}

	public void setSequenceno(Integer sequenceno) {
		this.sequenceno = sequenceno;
	}

	/**
	 * These hooks only call the default stream methods, so all twelve fields are written and
	 * restored by name exactly as declared.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		in.defaultReadObject();
	}

}
