/*
 * Finds the people holding one position in one organization: getSearchSQL picks the RO_POSITION
 * rows by ORGUUID and PCODE, joins them to RO_PERSON_POSITION by PCODE and then to RO_PERSON, and
 * setupFields binds the name and uuid returned.
 */
package com.bralalio.resourceone.org.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

public class OrgPositionPSearchDAO extends SearchDAO
{
  private String leaderPositionCode;
  private String orgUuid;
  private String personUuid;
  private String cnname;

  public String getLeaderPositionCode()
  {
    return leaderPositionCode;

  }

  public String getOrgUuid()
  {
    return orgUuid;
  }

  public String getPersonUuid()
  {
    return personUuid;
  }

  public String getCnname()
  {
    return cnname;
  }

  public void setLeaderPositionCode(String leaderPositionCode)
  {
    this.leaderPositionCode = leaderPositionCode;
  }

  public void setOrgUuid(String orgUuid)
  {
    this.orgUuid = orgUuid;
  }

  public void setPersonUuid(String personUuid)
  {
    this.personUuid = personUuid;
  }

  public void setCnname(String cnname)
  {
    this.cnname = cnname;
  }

  protected String getSearchSQL()
  {
    StringBuffer searchSQL = new StringBuffer();
    searchSQL.append("SELECT ");
    searchSQL.append(
        "RO_PERSON.CNNAME,RO_PERSON.PERSONUUID ");
    searchSQL.append("FROM RO_PERSON, RO_POSITION, RO_PERSON_POSITION  ");
    // Both orgUuid and leaderPositionCode feed the where clause, so both must be set; each has its
    // quotes doubled first.
    searchSQL.append("WHERE RO_POSITION.ORGUUID = '" + escapeSql(getOrgUuid()) + "'");
    searchSQL.append(" AND RO_POSITION.PCODE = '" +
                     escapeSql(leaderPositionCode) + "'");
    searchSQL.append(" AND RO_PERSON_POSITION.PCODE = RO_POSITION.PCODE ");
    searchSQL.append(" AND RO_PERSON_POSITION.PERSONUUID = RO_PERSON.PERSONUUID");

    return searchSQL.toString();
  }

  // 转义SQL字符串字面量中的单引号
  private static String escapeSql(String value)
  {
    // Doubles each single quote, e.g. a'b becomes a''b; null stays null.
    return value == null ? null : value.replace("'", "''");
  }

  protected void setupFields() throws DAOException
  {
    // Binds the two selected columns to properties; unlike OrgPersonSearchDAO, no key is declared.
    addField("personUuid", "RO_PERSON.PERSONUUID");
    addField("cnname", "RO_PERSON.CNNAME");
  }
}
