/*
 * Lists the modules attached to one system, joining RO_SYSMODULE to RO_MODULE on MUUID to add each
 * module's name. It filters on the system id parsed from the string given to setCondition.
 * setupFields registers four properties with qualified columns, mapping the second MUUID to
 * muuid2. needPageScroll lets a caller switch paging off.
 */
package com.bralalio.resourceone.role.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

public class RoleSystemModuleSearchDAO extends SearchDAO {

  private boolean isNeedPageScroll;

  private boolean isNeedPageScrollSetted = false;

  // RO_SYSMODULE.MUUID
  private String muuid;

  // RO_SYSMODULE.SYSID
  private Long sysid;

  // RO_MODULE.CNNAME
  private String cnname;

  // RO_MODULE.MUUID
  private String muuid2;

  public String getMuuid() {
    return muuid;
  }

  public void setMuuid(String muuid) {
    this.muuid = muuid;
  }

  public Long getSysid() {
    return sysid;
  }

  public void setSysid(Long sysid) {
    this.sysid = sysid;
  }

  public String getCnname() {
    return cnname;
  }

  public void setCnname(String cnname) {
    this.cnname = cnname;
  }

  public String getMuuid2() {
    return muuid2;
  }

  public void setMuuid2(String muuid2) {
    this.muuid2 = muuid2;
  }

  protected void setupFields() throws DAOException {
    // RO_SYSMODULE.MUUID
    addField("muuid", "RO_SYSMODULE.MUUID");

    // RO_SYSMODULE.SYSID
    addField("sysid", "RO_SYSMODULE.SYSID");

    // RO_MODULE.CNNAME
    addField("cnname", "RO_MODULE.CNNAME");

    // RO_MODULE.MUUID
    addField("muuid2", "RO_MODULE.MUUID");

    // RO_MODULE.MUUID is the key, and the join condition makes it equal to RO_SYSMODULE.MUUID on
    // every returned row.
    addKey("RO_MODULE.MUUID");

  }

  private String condition = "";

  public void setCondition(String condition) {
    this.condition = condition;
  }

  /**
   * The column order follows the addField order. The where clause ends in "and", which the system
   * id appended next completes.
   */
  protected String getSearchSQL() {
    StringBuffer sb = new StringBuffer();
    sb.append("select ");
    sb.append("RO_SYSMODULE.MUUID, ");
    sb.append("RO_SYSMODULE.SYSID, ");

    sb.append("RO_MODULE.CNNAME, ");

    sb.append("RO_MODULE.MUUID ");
    sb.append(
        "from RO_SYSMODULE, RO_MODULE where RO_SYSMODULE.MUUID=RO_MODULE.MUUID and  ");
    // There is no space after the equals sign, so "2" gives RO_SYSMODULE.SYSID=2. With the initial
    // empty condition, Long.valueOf throws NumberFormatException.
    sb.append("RO_SYSMODULE.SYSID=").append(toSysid(this.condition));
    return sb.toString();
  }

  private static Long toSysid(String value) {
    return value == null ? null : Long.valueOf(value.trim());
  }

  /**
   * Returns false once setNeedPageScroll(false) has been called, and otherwise the superclass
   * result.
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
   * Marks the preference as set permanently for this object.
   */
  public void setNeedPageScroll(boolean isNeedPageScroll) {
    this.isNeedPageScroll = isNeedPageScroll;
    isNeedPageScrollSetted = true;
  }
}
