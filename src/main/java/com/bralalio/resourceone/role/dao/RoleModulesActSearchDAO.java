/*
 * Runs a read-only search over six joined tables. For one system id, it lists each application
 * with its modules, their resources and the actions on each resource. setupFields registers eight
 * bean properties against the qualified columns the query selects. getSearchSQL builds the join
 * and filters on the system id parsed from the string passed to setCondition. needPageScroll lets
 * a caller turn paging off, and setCondition must receive a numeric string before the search SQL
 * is built.
 */
package com.bralalio.resourceone.role.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

public class RoleModulesActSearchDAO extends SearchDAO {

  /**
   * Caller's paging preference, read only after setNeedPageScroll has marked it as set.
   */
  private boolean isNeedPageScroll;

  /**
   * Tells "never set" apart from "set to false", so that without a call to setNeedPageScroll the
   * superclass decision stands unchanged.
   */
  private boolean isNeedPageScrollSetted = false;

  // RO_SYSAPP.APPUUID
  private String appuuid;

  private Long sysid;

  // RO_APPLICATION.APPNAME
  private String appname;

  private String appuuid2;

  private String appuuid3;

  // RO_APPMODULE.MUUID
  private String muuid;

  // RO_MODULE.CNNAME
  private String cnname;

  // RO_MODULERES.RESUUID
  private String resuuid;

  // RO_MODULERES.CNNAME
  private String cnname1;

  // RO_RESACT.ACTID
  private Long actid;

  // RO_RESACT.ACTNAME
  private String actname;

  public String getAppuuid() {
    return appuuid;
  }

  public void setAppuuid(String appuuid) {
    this.appuuid = appuuid;
  }

  public Long getSysid() {
    return sysid;
  }

  public void setSysid(Long sysid) {
    this.sysid = sysid;
  }

  public String getAppname() {
    return appname;
  }

  public void setAppname(String appname) {
    this.appname = appname;
  }

  public String getAppuuid2() {
    return appuuid2;
  }

  public void setAppuuid2(String appuuid2) {
    this.appuuid2 = appuuid2;
  }

  public String getAppuuid3() {
    return appuuid3;
  }

  public void setAppuuid3(String appuuid3) {
    this.appuuid3 = appuuid3;
  }

  public String getMuuid() {
    return muuid;
  }

  public void setMuuid(String muuid) {
    this.muuid = muuid;
  }

  public String getCnname() {
    return cnname;
  }

  public void setCnname(String cnname) {
    this.cnname = cnname;
  }

  public String getCnname1() {
    return cnname1;
  }

  public void setCnname1(String cnname1) {
    this.cnname1 = cnname1;
  }

  public String getResuuid() {
    return resuuid;
  }

  public void setResuuid(String resuuid) {
    this.resuuid = resuuid;
  }

  public Long getActid() {
    return actid;
  }

  public void setActid(Long actid) {
    this.actid = actid;
  }

  public String getActname() {
    return actname;
  }

  public void setActname(String actname) {
    this.actname = actname;
  }

  /**
   * Registers each bean property name with its table-qualified column. Qualifying is needed
   * because RO_MODULE and RO_MODULERES both have a CNNAME column, so the second one is exposed as
   * cnname1.
   */
  protected void setupFields() throws DAOException {
    // RO_SYSAPP.APPUUID
    addField("appuuid", "RO_SYSAPP.APPUUID");

    // RO_APPLICATION.APPNAME
    addField("appname", "RO_APPLICATION.APPNAME");

    // RO_APPMODULE.MUUID
    addField("muuid", "RO_APPMODULE.MUUID");

    // RO_MODULE.CNNAME
    addField("cnname", "RO_MODULE.CNNAME");

    // RO_MODULERES.RESUUID
    addField("resuuid", "RO_MODULERES.RESUUID");

    // RO_MODULERES.CNNAME
    addField("cnname1", "RO_MODULERES.CNNAME");

    // RO_RESACT.ACTID
    addField("actid", "RO_RESACT.ACTID");

    // RO_RESACT.ACTNAME
    addField("actname", "RO_RESACT.ACTNAME");

    // The key is RO_APPLICATION.APPUUID. The join ties it to RO_SYSAPP.APPUUID and
    // RO_APPMODULE.APPUUID, but that column is not itself in the select list.
    addKey("RO_APPLICATION.APPUUID");
  }

  private String condition = "";

  public void setCondition(String condition) {
    this.condition = condition;
  }

  /**
   * Builds a single statement in which five equality conditions chain RO_SYSAPP to RO_APPLICATION,
   * RO_APPMODULE, RO_MODULE, RO_MODULERES and RO_RESACT. The trailing "and" is completed by the
   * system id filter appended last, so the pieces must stay in this order.
   */
  protected String getSearchSQL() {
    StringBuffer sb = new StringBuffer();
    sb.append("select ");
    sb.append(" RO_SYSAPP.APPUUID, ");
    sb.append(" RO_APPLICATION.APPNAME, ");

    sb.append(" RO_APPMODULE.MUUID, ");

    sb.append("RO_MODULE.CNNAME , ");

    sb.append("RO_MODULERES.RESUUID, ");

    sb.append("RO_MODULERES.CNNAME , ");

    sb.append("RO_RESACT.ACTID , ");
    sb.append("RO_RESACT.ACTNAME  ");

    sb.append(
        "from RO_SYSAPP, RO_APPLICATION ,RO_APPMODULE,RO_MODULE ,RO_MODULERES ,RO_RESACT " +
        "where ");
    sb.append(
        "RO_SYSAPP.APPUUID=RO_APPLICATION.APPUUID and  RO_APPMODULE.APPUUID =RO_APPLICATION.APPUUID and  RO_APPMODULE.MUUID =RO_MODULE.MUUID and  RO_MODULE.MUUID=RO_MODULERES.MUUID  and  RO_RESACT.RESUUID =RO_MODULERES.RESUUID   and ");

    // The condition is parsed to a Long before it is appended; for example " 12 " becomes 12 and
    // yields RO_SYSAPP.SYSID= 12. The initial empty string or any non-numeric text throws
    // NumberFormatException, and null appends the word null.
    sb.append("RO_SYSAPP.SYSID= ").append(toSysid(this.condition));
    return sb.toString();
  }

  private static Long toSysid(String value) {
    // Trimming first lets padded input such as " 12 " parse, since Long.valueOf rejects
    // surrounding spaces.
    return value == null ? null : Long.valueOf(value.trim());
  }

  /**
   * Returns the superclass decision when no preference was set. Once set, false always disables
   * paging, and true keeps paging only if the superclass also wants it, so the setter can turn
   * paging off but never force it on.
   */
  protected boolean needPageScroll() {
    if (isNeedPageScrollSetted) {
      if (!isNeedPageScroll) {
        return false;
      }
      else if (isNeedPageScroll && super.needPageScroll()) {
        return true;
      }
      else {
        return false;
      }
    }
    return super.needPageScroll();
  }

  /**
   * One call marks the preference as set for the rest of this object's life; nothing resets it to
   * unset.
   */
  public void setNeedPageScroll(boolean isNeedPageScroll) {
    this.isNeedPageScroll = isNeedPageScroll;
    isNeedPageScrollSetted = true;
  }
}
