/*
 * Builds the people search for one organization: getSearchSQL joins RO_PERSON to RO_ORGPERSON and
 * RO_PERSONACCOUNT by PERSONUUID, keeps only accounts with deltag '0', and can leave one person
 * out. setupFields binds the two selected columns. Unlike the table DAOs, its setters fire no
 * property change.
 */
package com.bralalio.resourceone.org.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

/**
 * this class is used to get all employee of the special organization
 */

public class OrgPersonSearchDAO extends SearchDAO
{
  private String personUuid;
  private String cnname;
  private String orguuid;
  /**
   * Person to leave out of the result; null or empty keeps everyone.
   */
  private String currentLeaderUUID;

  protected String getSearchSQL()
  {
    StringBuffer searchSQL = new StringBuffer();
    searchSQL.append("SELECT RO_PERSON.PERSONUUID,RO_PERSON.CNNAME ");
    searchSQL.append(" FROM RO_PERSON,RO_ORGPERSON,RO_PERSONACCOUNT ");
    // orguuid has to be set; any quotes in it are doubled by escapeSql.
    searchSQL.append("WHERE RO_ORGPERSON.ORGUUID = '" + escapeSql(getOrguuid()) + "'");
    searchSQL.append(" AND RO_PERSON.PERSONUUID = RO_ORGPERSON.PERSONUUID ");
    searchSQL.append(" AND RO_PERSON.PERSONUUID = RO_PERSONACCOUNT.PERSONUUID ");
    searchSQL.append(" AND RO_PERSONACCOUNT.deltag='0'");
    String tempStr = searchSQL.toString();
    // E.g. with currentLeaderUUID p1 the query gains AND RO_PERSON.PERSONUUID !='p1'.
    if(currentLeaderUUID != null && !currentLeaderUUID.equals(""))
    {
      tempStr = tempStr + " AND RO_PERSON.PERSONUUID !='" + escapeSql(currentLeaderUUID) + "'";
    }
    return tempStr;
  }

  // 转义SQL字符串字面量中的单引号
  private static String escapeSql(String value)
  {
    return value == null ? null : value.replace("'", "''");
  }

  public String getCurrentLeaderUUID()
  {
    return currentLeaderUUID;
  }

  public void setCurrentLeaderUUID(String currentLeaderUUID)
  {
    this.currentLeaderUUID = currentLeaderUUID;
  }

  public String getPersonUuid()
  {
    return personUuid;
  }

  public String getCnname()
  {
    return cnname;
  }

  public String getOrguuid()
  {
    return orguuid;
  }

  public void setPersonUuid(String personUuid)
  {
    this.personUuid = personUuid;
  }

  public void setCnname(String cnname)
  {
    this.cnname = cnname;
  }

  public void setOrguuid(String orguuid)
  {
    this.orguuid = orguuid;
  }

  protected void setupFields()
      throws DAOException
  {
    // Only PERSONUUID and CNNAME are bound, matching the SELECT list.
    addField("personUuid", "RO_PERSON.PERSONUUID");
    addField("cnname", "RO_PERSON.CNNAME");
    addKey("RO_PERSON.personuuid");
  }

}
