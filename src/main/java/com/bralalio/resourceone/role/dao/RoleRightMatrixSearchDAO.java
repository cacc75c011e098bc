/*
 * Lists the role-right matrix entries of every role in one system, joining RO_ROLERIGHTMATRIX to
 * RO_ROLE on ROLEID and filtering on RO_ROLE.SYSID. setupFields registers seven properties with
 * qualified columns, and the two ROLEID columns map to roleid and roleid2 so each has its own
 * property. setCondition must be given a numeric system id string before the search SQL is built.
 * needPageScroll lets a caller turn paging off but not force it on.
 */
package com.bralalio.resourceone.role.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

public class RoleRightMatrixSearchDAO extends SearchDAO {

  private boolean isNeedPageScroll;

  private boolean isNeedPageScrollSetted = false;

  // RO_ROLERIGHTMATRIX.ACTID
  private Long actid;

  // RO_ROLERIGHTMATRIX.RESUUID
  private String resuuid;

  // RO_ROLERIGHTMATRIX.ROLEID
  private Long roleid;

  // RO_ROLE.CNNAME
  private String cnname;

  // RO_ROLE.ROLEID
  private Long roleid2;

  // RO_ROLE.STATUS
  private String status;

  // RO_ROLE.SYSID
  private Long sysid;

  public Long getActid() {
    return actid;
  }

  public void setActid(Long actid) {
    this.actid = actid;
  }

  public String getResuuid() {
    return resuuid;
  }

  public void setResuuid(String resuuid) {
    this.resuuid = resuuid;
  }

  public Long getRoleid() {
    return roleid;
  }

  public void setRoleid(Long roleid) {
    this.roleid = roleid;
  }

  public String getCnname() {
    return cnname;
  }

  public void setCnname(String cnname) {
    this.cnname = cnname;
  }

  public Long getRoleid2() {
    return roleid2;
  }

  public void setRoleid2(Long roleid2) {
    this.roleid2 = roleid2;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public Long getSysid() {
    return sysid;
  }

  public void setSysid(Long sysid) {
    this.sysid = sysid;
  }

  /**
   * Qualified column names are needed here because both joined tables carry a ROLEID column.
   */
  protected void setupFields() throws DAOException {

    // RO_ROLERIGHTMATRIX.ACTID
    addField("actid", "RO_ROLERIGHTMATRIX.ACTID");

    // RO_ROLERIGHTMATRIX.RESUUID
    addField("resuuid", "RO_ROLERIGHTMATRIX.RESUUID");

    // RO_ROLERIGHTMATRIX.ROLEID
    addField("roleid", "RO_ROLERIGHTMATRIX.ROLEID");

    // RO_ROLE.CNNAME
    addField("cnname", "RO_ROLE.CNNAME");

    // RO_ROLE.ROLEID
    addField("roleid2", "RO_ROLE.ROLEID");

    // RO_ROLE.STATUS
    addField("status", "RO_ROLE.STATUS");

    // RO_ROLE.SYSID
    addField("sysid", "RO_ROLE.SYSID");

    // RO_ROLE.ROLEID is the key; a role with several matrix rows yields several results sharing
    // that key value.
    addKey("RO_ROLE.ROLEID");

  }

  private String condition = "";

  public void setCondition(String condition) {
    this.condition = condition;
  }

  /**
   * The select order matches the order of the addField calls. The where clause ends in "and",
   * which the system id filter appended next completes.
   */
  protected String getSearchSQL() {
    StringBuffer sb = new StringBuffer();
    sb.append("select ");
    sb.append("RO_ROLERIGHTMATRIX.ACTID, ");
    sb.append("RO_ROLERIGHTMATRIX.RESUUID,  ");
    sb.append("RO_ROLERIGHTMATRIX.ROLEID, ");

    sb.append("RO_ROLE.CNNAME, ");

    sb.append("RO_ROLE.ROLEID, ");

    sb.append("RO_ROLE.STATUS, ");

    sb.append("RO_ROLE.SYSID ");
    sb.append(
        "from RO_ROLERIGHTMATRIX, RO_ROLE where RO_ROLERIGHTMATRIX.ROLEID=RO_ROLE.ROLEID and ");
    // For example, condition "4" yields RO_ROLE.SYSID= 4, while the initial empty string fails to
    // parse with NumberFormatException.
    sb.append("RO_ROLE.SYSID= ").append(toSysid(this.condition));
    return sb.toString();
  }

  private static Long toSysid(String value) {
    return value == null ? null : Long.valueOf(value.trim());
  }

  /**
   * Returns false once setNeedPageScroll(false) has been called, and otherwise whatever the
   * superclass returns.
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
   * The flag stays set for good after the first call.
   */
  public void setNeedPageScroll(boolean isNeedPageScroll) {
    this.isNeedPageScroll = isNeedPageScroll;
    isNeedPageScrollSetted = true;
  }
}
