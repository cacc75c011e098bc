/*
 * Maps one row of RO_SYSTEM onto a bean: a system's name, description, icon location, properties
 * text, guest flag and creation timestamp. Its setters fire a property change before storing the
 * new value. setupFields binds the seven properties to unqualified columns, fixes the table name
 * and makes SYSID the auto-incremented key. needPageScroll lets a caller switch paging off.
 */
package com.bralalio.resourceone.role.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class RoleSystemDAO extends DAO {

  private boolean isNeedPageScroll;

  private boolean isNeedPageScrollSetted = false;

  // RO_SYSTEM.CREATETIME
  private java.sql.Timestamp createtime;

  // RO_SYSTEM.GUESTENABLE
  private Integer guestenable;

  // RO_SYSTEM.SYSDESC
  private String sysdesc;

  // RO_SYSTEM.SYSICONURL
  private String sysiconurl;

  // RO_SYSTEM.SYSID
  private Integer sysid;

  // RO_SYSTEM.SYSNAME
  private String sysname;

  // RO_SYSTEM.SYSPROP
  private String sysprop;

  /**
   * createtime is a Timestamp and so keeps the time of day, whereas the role right DAOs use
   * java.sql.Date.
   */
  public java.sql.Timestamp getCreatetime() {
    return createtime;
  }

  public void setCreatetime(java.sql.Timestamp createtime) {
    // The old value is read from the field before being overwritten; every setter here keeps this
    // fire-then-assign order.
    firePropertyChange("createtime", this.createtime, createtime);
    this.createtime = createtime;
  }

  public Integer getGuestenable() {
    return guestenable;
  }

  public void setGuestenable(Integer guestenable) {
    firePropertyChange("guestenable", this.guestenable, guestenable);
    this.guestenable = guestenable;
  }

  public String getSysdesc() {
    return sysdesc;
  }

  public void setSysdesc(String sysdesc) {
    firePropertyChange("sysdesc", this.sysdesc, sysdesc);
    this.sysdesc = sysdesc;
  }

  public String getSysiconurl() {
    return sysiconurl;
  }

  public void setSysiconurl(String sysiconurl) {
    firePropertyChange("sysiconurl", this.sysiconurl, sysiconurl);
    this.sysiconurl = sysiconurl;
  }

  public Integer getSysid() {
    return sysid;
  }

  /**
   * sysid is an Integer here, while the search DAOs compare SYSID against a Long parsed from text.
   */
  public void setSysid(Integer sysid) {
    firePropertyChange("sysid", this.sysid, sysid);
    this.sysid = sysid;
  }

  public String getSysname() {
    return sysname;
  }

  public void setSysname(String sysname) {
    firePropertyChange("sysname", this.sysname, sysname);
    this.sysname = sysname;
  }

  public String getSysprop() {
    return sysprop;
  }

  public void setSysprop(String sysprop) {
    firePropertyChange("sysprop", this.sysprop, sysprop);
    this.sysprop = sysprop;
  }

  /**
   * Column names are bare because setTableName ties them all to RO_SYSTEM.
   */
  protected void setupFields() throws DAOException {
    // RO_SYSTEM.CREATETIME
    addField("createtime", "CREATETIME");

    // RO_SYSTEM.GUESTENABLE
    addField("guestenable", "GUESTENABLE");

    // RO_SYSTEM.SYSDESC
    addField("sysdesc", "SYSDESC");

    // RO_SYSTEM.SYSICONURL
    addField("sysiconurl", "SYSICONURL");

    // RO_SYSTEM.SYSID
    addField("sysid", "SYSID");

    // RO_SYSTEM.SYSNAME
    addField("sysname", "SYSNAME");

    // RO_SYSTEM.SYSPROP
    addField("sysprop", "SYSPROP");

    // SYSID is both key and auto-increment column, as ID is in RoleRightDAO.
    addKey("SYSID");

    setAutoIncremented("SYSID");
    setTableName("RO_SYSTEM");
  }

  /**
   * An explicit false disables paging, an explicit true defers to the superclass, and no call
   * leaves the superclass decision in place.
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
   * After this call the superclass decision can still be overridden to false, but the preference
   * can never return to unset.
   */
  public void setNeedPageScroll(boolean isNeedPageScroll) {
    this.isNeedPageScroll = isNeedPageScroll;
    isNeedPageScrollSetted = true;
  }
}
