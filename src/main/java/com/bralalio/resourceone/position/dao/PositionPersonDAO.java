/*
 * Maps the same RO_PERSON_POSITION table and the same two columns as PersonPositionDAO, with
 * property-change setters, but its setupFields declares no key columns.
 */
package com.bralalio.resourceone.position.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class PositionPersonDAO extends DAO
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
  /**
   * The change event carries the old value, so it fires before the field is overwritten.
   */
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
  protected void setupFields() throws DAOException
  {
    this.addField( "pCode", "PCODE" );
    this.addField( "personuuid", "PERSONUUID" );
        this.setTableName( "RO_PERSON_POSITION" );
  }

}
