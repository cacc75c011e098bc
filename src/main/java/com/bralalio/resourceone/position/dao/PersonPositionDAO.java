/*
 * Maps the person-to-position link table RO_PERSON_POSITION, one row per pairing of position code
 * and person UUID; each setter fires a property change before storing the new value.
 */
package com.bralalio.resourceone.position.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class PersonPositionDAO extends DAO
{
	private String pCode;
	private String personuuid;
	public String getPCode()
	{
		return pCode;
	}
	public String getPersonuuid()
	{
		return personuuid;
	}
	public void setPCode( String pCode )
	{
		this.firePropertyChange( "pCode", this.pCode, pCode );
		this.pCode = pCode;
	}
	public void setPersonuuid( String personuuid )
	{
		this.firePropertyChange( "personuuid", this.personuuid, personuuid );
		this.personuuid = personuuid;
	}
	/**
	 * Both properties form the key, so a row is identified by the pair, not by either value alone.
	 */
	protected void setupFields() throws DAOException
	{
		this.addField( "pCode", "PCODE" );
		this.addField( "personuuid", "PERSONUUID" );
		this.setTableName( "RO_PERSON_POSITION" );
		this.addKey("pCode");
		this.addKey("personuuid");
	}

}
