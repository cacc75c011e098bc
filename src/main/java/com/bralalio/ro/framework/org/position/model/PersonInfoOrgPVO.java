/*
 * Holds one row of the person-position search with no behaviour beyond storing and returning
 * values. Its property names match the search DAO's fields one for one, and the Integer pid stays
 * null when unset.
 */
package com.bralalio.ro.framework.org.position.model;

import com.bralalio.j2ee.vo.ValueObject;

/**
 * Value object of PersonInfoOrgPSearchDAO.
 */
public class PersonInfoOrgPVO extends ValueObject {
	private static final long serialVersionUID = 1L;

	private String personuuid;
	private String cnname;
	private Integer pid;
	private String pcode;
	private String pname;
	/**
	 * This is the organization of the position, not of the person: the search reads it from
	 * RO_POSITION.ORGUUID.
	 */
	private String orguuid;

	public String getPersonuuid() {
		return personuuid;
	}

	public void setPersonuuid(String personuuid) {
		this.personuuid = personuuid;
	}

	public String getCnname() {
		return cnname;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public Integer getPid() {
		return pid;
	}

	public void setPid(Integer pid) {
		this.pid = pid;
	}

	public String getPcode() {
		return pcode;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getOrguuid() {
		return orguuid;
	}

	public void setOrguuid(String orguuid) {
		this.orguuid = orguuid;
	}

}
