package com.bralalio.resourceone.positiongrade.model;

import com.bralalio.j2ee.vo.ValueObject;

/**
 * A person inside or outside a position grade, as PGPersonSearchDAO finds it.
 */
public class PGPersonVO extends ValueObject {
	private String personUuid;

	private String cnname;

	public PGPersonVO() {
	}

	public String getPersonUuid() {
		return personUuid;
	}

	public String getCnname() {
		return cnname;
	}

	public void setPersonUuid(String personUuid) {
		this.personUuid = personUuid;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}
}
