/*
 * Lists the distinct persons holding a given role, joining role shortcut rows to person accounts
 * and person names, ordered by user id. The roleid property is both a result column and the
 * filter, so setRoleid must be called before the search SQL is built. setupFields registers the
 * four properties with their qualified columns and declares three key columns.
 */
package com.bralalio.resourceone.role.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

public class RolePersonSearchDAO extends SearchDAO {

  // RO_RIGHTSHORTCUT.PERSONUUID
  private String personuuid;

  // RO_RIGHTSHORTCUT.ROLEID
  private Integer roleid;

  // RO_PERSONACCOUNT.USERID
  private String userid;

  // RO_PERSON.CNNAME
  private String cnname;

  /**
   * DISTINCT collapses identical rows that the three-table join can produce for the same person
   * and role.
   */
  protected String getSearchSQL() {
    StringBuffer sb = new StringBuffer();
    sb.append("SELECT DISTINCT ");
    sb.append("RO_RIGHTSHORTCUT.PERSONUUID,");
    sb.append("RO_RIGHTSHORTCUT.ROLEID,");
    sb.append("RO_PERSONACCOUNT.USERID,");
    sb.append("RO_PERSON.CNNAME ");

    sb.append(
        "FROM RO_RIGHTSHORTCUT,RO_PERSONACCOUNT,RO_PERSON WHERE RO_RIGHTSHORTCUT.PERSONUUID = RO_PERSON.PERSONUUID "
        +
        "AND RO_RIGHTSHORTCUT.PERSONUUID = RO_PERSONACCOUNT.PERSONUUID AND ");
    // roleid is appended unchanged, so 5 gives RO_RIGHTSHORTCUT.ROLEID=5 and a null roleid appends
    // the text null; rows come back sorted by user id, ascending.
    sb.append("RO_RIGHTSHORTCUT.ROLEID=").append(this.roleid).append(" order by RO_PERSONACCOUNT.USERID asc");
    return sb.toString();
  }

  public String getPersonuuid() {
    return personuuid;
  }

  public Integer getRoleid() {
    return roleid;
  }

  public String getUserid() {
    return userid;
  }

  public String getCnname() {
    return cnname;
  }

  public void setPersonuuid(String personuuid) {
    this.personuuid = personuuid;
  }

  public void setRoleid(Integer roleid) {
    this.roleid = roleid;
  }

  public void setUserid(String userid) {
    this.userid = userid;
  }

  public void setCnname(String cnname) {
    this.cnname = cnname;
  }

  protected void setupFields() throws DAOException {

    // RO_RIGHTSHORTCUT.PERSONUUID
    addField("personuuid", "RO_RIGHTSHORTCUT.PERSONUUID");

    // RO_RIGHTSHORTCUT.ROLEID
    addField("roleid", "RO_RIGHTSHORTCUT.ROLEID");

    // RO_PERSONACCOUNT.USERID
    addField("userid", "RO_PERSONACCOUNT.USERID");

    // RO_PERSON.CNNAME
    addField("cnname", "RO_PERSON.CNNAME");

    // One key column is declared per joined table, written in lower case unlike the upper-case
    // field columns above.
    addKey("RO_RIGHTSHORTCUT.rscid");
    addKey("RO_PERSONACCOUNT.personuuid");
    addKey("RO_PERSON.personuuid");

  }
}
