/*
 * Maps one link row of RO_PERSONPOSITIONGRADE onto three properties, pgId, personUuid and
 * cteatetime, for the DAO framework.
 */
package com.bralalio.resourceone.positiongrade.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

import java.sql.Timestamp;

public class PersonPGDAO extends DAO {
	private Integer pgId;

	private String personUuid;

	private Timestamp cteatetime;

	public PersonPGDAO() {
	}

	public Integer getPgId() {
		return pgId;
	}

	public String getPersonUuid() {
		return personUuid;
	}

	public Timestamp getCteatetime() {
		return cteatetime;
	}

	public void setPgId(Integer pgId) {
		// The change event is fired before the field is overwritten, so listeners receive both the
		// old and the new value.
		firePropertyChange("pgId", this.pgId, pgId);
		this.pgId= pgId;
	}

	public void setPersonUuid(String personUuid) {
		firePropertyChange("personUuid", this.personUuid, personUuid);
		this.personUuid= personUuid;
	}

	public void setCteatetime(Timestamp cteatetime) {
		firePropertyChange("cteatetime", this.cteatetime, cteatetime);
		this.cteatetime= cteatetime;
	}

	protected void setupFields() throws DAOException {
		addField("pgId", "PGID");
		addField("personUuid", "PERSONUUID");
		addField("cteatetime", "CTEATETIME");
		// No key column is declared here, unlike in PositionGradeDAO.
		setTableName("RO_PERSONPOSITIONGRADE");
		
	}
}
