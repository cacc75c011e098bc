package com.bralalio.resourceone.sdkimpl.extension.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

/**
 * The person (RO_PERSON) as the SDK's extension handlers get it; UserExtendHandler hands on its personuuid.
 */
public class PersonDAO extends DAO {
	private String personuuid;

	public String getPersonuuid() {
		return personuuid;
	}

	public void setPersonuuid(String personuuid) {
		firePropertyChange("personuuid", this.personuuid, personuuid);
		this.personuuid = personuuid;
	}

	protected void setupFields() throws DAOException {
		addField("personuuid", "PERSONUUID");
		setTableName("RO_PERSON");
		addKey("PERSONUUID");
	}
}
