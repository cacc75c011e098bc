/*
 * Maps one RO_PERSON_POSITION row to three properties. setupFields names the table and its
 * two-column key, and each setter fires a property-change event carrying the old value before
 * storing the new one.
 */
package com.bralalio.ro.framework.org.position.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

/**
 * One RO_PERSON_POSITION row: a person holding a position (PID, with the position's PCODE).
 */
public class PersonPositionDAO extends DAO {
	private Integer pid;
	private String pcode;
	private String personuuid;

	public Integer getPid() {
		return pid;
	}

	public void setPid(Integer pid) {
		firePropertyChange("pid", this.pid, pid);
		this.pid = pid;
	}

	public String getPcode() {
		return pcode;
	}

	public void setPcode(String pcode) {
		firePropertyChange("pcode", this.pcode, pcode);
		this.pcode = pcode;
	}

	public String getPersonuuid() {
		return personuuid;
	}

	public void setPersonuuid(String personuuid) {
		firePropertyChange("personuuid", this.personuuid, personuuid);
		this.personuuid = personuuid;
	}

	protected void setupFields() throws DAOException {
		addField("pid", "PID");
		addField("pcode", "PCODE");
		addField("personuuid", "PERSONUUID");
		setTableName("RO_PERSON_POSITION");
		// The key is PID plus PERSONUUID, so one person can hold several positions and one
		// position several persons. PCODE is stored but is not part of the key.
		addKey("PID");
		addKey("PERSONUUID");
	}
}
