/*
 * Holds the three columns of one person-position link as plain properties. The pair pid and
 * personuuid identifies the row, as PersonPositionDAO declares it, while pcode is only carried
 * along.
 */
package com.bralalio.ro.framework.org.position.model;

import com.bralalio.j2ee.vo.ValueObject;

/**
 * Value object of PersonPositionDAO (RO_PERSON_POSITION).
 */
public class PersonPositionVO extends ValueObject {
	private static final long serialVersionUID = 1L;

	private Integer pid;
	private String pcode;
	private String personuuid;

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

	public String getPersonuuid() {
		return personuuid;
	}

	public void setPersonuuid(String personuuid) {
		this.personuuid = personuuid;
	}

}
