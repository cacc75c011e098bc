/*
 * Lists each person together with every position they hold. The search SQL joins RO_PERSON to
 * RO_POSITION through RO_PERSON_POSITION, and setupFields maps each result column to a property of
 * the same name as in PersonInfoOrgPVO. Each setter fires a property-change event before storing,
 * so a listener gets the old and new value.
 */
package com.bralalio.ro.framework.org.position.dao;

import com.bralalio.j2ee.dao.SearchDAO;
import com.bralalio.j2ee.dao.DAOException;

/**
 * Persons with the positions they hold and the organization of each position.
 */
public class PersonInfoOrgPSearchDAO extends SearchDAO {
	private String personuuid;
	private String cnname;
	private Integer pid;
	private String pcode;
	private String pname;
	private String orguuid;

	public String getPersonuuid() {
		return personuuid;
	}

	public void setPersonuuid(String personuuid) {
		// The event is fired before the assignment so that this.personuuid still holds the old
		// value. Swapping the two lines would report the new value as the old one.
		firePropertyChange("personuuid", this.personuuid, personuuid);
		this.personuuid = personuuid;
	}

	public String getCnname() {
		return cnname;
	}

	public void setCnname(String cnname) {
		firePropertyChange("cnname", this.cnname, cnname);
		this.cnname = cnname;
	}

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

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		firePropertyChange("pname", this.pname, pname);
		this.pname = pname;
	}

	public String getOrguuid() {
		return orguuid;
	}

	public void setOrguuid(String orguuid) {
		firePropertyChange("orguuid", this.orguuid, orguuid);
		this.orguuid = orguuid;
	}

	/**
	 * The inner joins are written in WHERE, so a person with no RO_PERSON_POSITION row yields no
	 * row. A person holding two positions yields two rows with the same personuuid.
	 */
	protected String getSearchSQL() {
		return "SELECT RO_PERSON.PERSONUUID, RO_PERSON.CNNAME, RO_POSITION.PID, RO_POSITION.PCODE, RO_POSITION.PNAME, RO_POSITION.ORGUUID"
			+ " FROM RO_PERSON, RO_PERSON_POSITION, RO_POSITION"
			+ " WHERE RO_PERSON.PERSONUUID = RO_PERSON_POSITION.PERSONUUID AND RO_PERSON_POSITION.PID = RO_POSITION.PID";
	}

	protected void setupFields() throws DAOException {
		// Columns are qualified by table because PERSONUUID occurs in both RO_PERSON and
		// RO_PERSON_POSITION, and PID in both RO_PERSON_POSITION and RO_POSITION.
		addField("personuuid", "RO_PERSON.PERSONUUID");
		addField("cnname", "RO_PERSON.CNNAME");
		addField("pid", "RO_POSITION.PID");
		addField("pcode", "RO_POSITION.PCODE");
		addField("pname", "RO_POSITION.PNAME");
		addField("orguuid", "RO_POSITION.ORGUUID");
	}
}
