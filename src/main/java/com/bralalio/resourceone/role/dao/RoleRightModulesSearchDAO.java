/*
 * Finds, for one system, the distinct pairs of role and granted resource together with the
 * application that owns the resource. The query walks from RO_ROLE through RO_SYSAPP, RO_APPMODULE
 * and RO_MODULERES to RO_ROLERIGHT. The system id comes from the string set with setCondition, and
 * a role id, when set, narrows the result to that role. The query selects three columns, while
 * setupFields registers each of five property names twice, once for each table column it can come
 * from.
 */
package com.bralalio.resourceone.role.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

public class RoleRightModulesSearchDAO extends SearchDAO {

  // RO_ROLE.ROLEID
  private Integer roleid;

  // RO_SYSAPP.SYSID
  private Integer sysid;

  // RO_MODULERES.RESUUID
  private String resuuid;

  // RO_SYSAPP.APPUUID
  private String appuuid;

  // RO_APPMODULE.MUUID
  private String muuid;


  /**
   * The joins require the resource to belong to a module of an application in the role's own
   * system, and require the role to hold a right on that resource.
   */
  protected String getSearchSQL() {
    StringBuffer sb = new StringBuffer();
    sb.append("SELECT DISTINCT ");
    sb.append("RO_ROLE.ROLEID,");
    sb.append("RO_ROLERIGHT.RESUUID, ");
    sb.append(" RO_SYSAPP.APPUUID");
    sb.append(
        " FROM RO_ROLE,RO_ROLERIGHT,RO_SYSAPP,RO_APPMODULE,RO_MODULERES WHERE ");
    sb.append(
        "RO_ROLE.SYSID = RO_SYSAPP.SYSID AND RO_SYSAPP.APPUUID = RO_APPMODULE.APPUUID AND "
        + "RO_APPMODULE.MUUID = RO_MODULERES.MUUID AND RO_MODULERES.RESUUID = RO_ROLERIGHT.RESUUID AND ");
    sb.append("RO_ROLERIGHT.ROLEID = RO_ROLE.ROLEID AND ");
    sb.append("RO_ROLE.SYSID=");
    // condition has no initial value, so without setCondition toSysid returns null and the text
    // null is appended. A value such as " 9 " is trimmed and gives RO_ROLE.SYSID=9.
    sb.append(toSysid(condition));
    // With roleid 7 the clause becomes AND RO_ROLE.ROLEID in(7,-1). A null roleid leaves this
    // filter out, so every role of the system is returned.
    if (roleid != null && !roleid.equals("")) {
      sb.append(" AND RO_ROLE.ROLEID in(").append(roleid).append(",-1)");
    }

    return sb.toString();
  }

  private static Long toSysid(String value) {
    return value == null ? null : Long.valueOf(value.trim());
  }

  public Integer getRoleid() {
    return roleid; 
  }

  /**
   * Source of the system id filter, kept as text and parsed only when the SQL is built.
   */
  private String condition;

  public String getCondition() {
    return condition;
  }

  public Integer getSysid() {
    return sysid;
  }

  public String getResuuid() {
    return resuuid;
  }

  public String getAppuuid() {
    return appuuid;
  }

  public String getMuuid() {
    return muuid;
  }

  public void setRoleid(Integer roleid) {
    this.roleid = roleid;
  }

  public void setSysid(Integer sysid) {
    this.sysid = sysid;
  }

  public void setResuuid(String resuuid) {
    this.resuuid = resuuid;
  }

  public void setCondition(String condition) {
    this.condition = condition;
  }

  public void setAppuuid(String appuuid) {
    this.appuuid = appuuid;
  }

  public void setMuuid(String muuid) {
    this.muuid = muuid;
  }

  protected void setupFields() throws DAOException {

    // RO_ROLE.ROLEID
    addField("roleid", "RO_ROLE.ROLEID");

    // RO_ROLE.SYSID
    addField("sysid", "RO_ROLE.SYSID");

    // RO_ROLERIGHT.RESUUID
    addField("resuuid", "RO_ROLERIGHT.RESUUID");

    // RO_ROLERIGHT.ROLEID
    addField("roleid", "RO_ROLERIGHT.ROLEID");

    // RO_SYSAPP.APPUUID
    addField("appuuid", "RO_SYSAPP.APPUUID");

    // RO_SYSAPP.SYSID
    addField("sysid", "RO_SYSAPP.SYSID");

    // RO_APPMODULE.APPUUID
    addField("appuuid", "RO_APPMODULE.APPUUID");

    // RO_APPMODULE.MUUID
    addField("muuid", "RO_APPMODULE.MUUID");

    // RO_MODULERES.RESUUID
    addField("resuuid", "RO_MODULERES.RESUUID");

    // RO_MODULERES.MUUID
    addField("muuid", "RO_MODULERES.MUUID");

    // Keys are declared for three of the five joined tables, in lower-case names.
    addKey("RO_ROLE.roleid");
    addKey("RO_ROLERIGHT.id");
    addKey("RO_MODULERES.resuuid");

  }
}
