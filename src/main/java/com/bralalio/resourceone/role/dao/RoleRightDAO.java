/*
 * Maps one row of RO_ROLERIGHT, which links a role id to a resource uuid and a right id, onto a
 * bean whose setters report each change through firePropertyChange. setupFields names unqualified
 * columns, sets the table, and marks ID as both key and auto-incremented. needPageScroll lets a
 * caller switch paging off.
 */
package com.bralalio.resourceone.role.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class RoleRightDAO extends DAO {

  private boolean isNeedPageScroll;

  private boolean isNeedPageScrollSetted = false;

  // RO_ROLERIGHT.CREATETIME
  private java.sql.Date createtime;

  // RO_ROLERIGHT.ID
  private Long id;

  // RO_ROLERIGHT.RESUUID
  private String resuuid;

  // RO_ROLERIGHT.RIGHTID
  private Long rightid;

  // RO_ROLERIGHT.ROLEID
  private Long roleid;

  public java.sql.Date getCreatetime() {
    return createtime;
  }

  public void setCreatetime(java.sql.Date createtime) {
    // The event fires before the assignment so the old argument still holds the previous value;
    // swapping the two lines would report the new value as both old and new. Every setter here
    // follows this order.
    firePropertyChange("createtime", this.createtime, createtime);
    this.createtime = createtime;
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    firePropertyChange("id", this.id, id);
    this.id = id;
  }

  public String getResuuid() {
    return resuuid;
  }

  public void setResuuid(String resuuid) {
    firePropertyChange("resuuid", this.resuuid, resuuid);
    this.resuuid = resuuid;
  }

  public Long getRightid() {
    return rightid;
  }

  public void setRightid(Long rightid) {
    firePropertyChange("rightid", this.rightid, rightid);
    this.rightid = rightid;
  }

  public Long getRoleid() {
    return roleid;
  }

  public void setRoleid(Long roleid) {
    firePropertyChange("roleid", this.roleid, roleid);
    this.roleid = roleid;
  }

  /**
   * Columns are unqualified because setTableName fixes the single table they belong to.
   */
  protected void setupFields() throws DAOException {
    // RO_ROLERIGHT.CREATETIME
    addField("createtime", "CREATETIME");

    // RO_ROLERIGHT.ID
    addField("id", "ID");

    // RO_ROLERIGHT.RESUUID
    addField("resuuid", "RESUUID");

    // RO_ROLERIGHT.RIGHTID
    addField("rightid", "RIGHTID");

    // RO_ROLERIGHT.ROLEID
    addField("roleid", "ROLEID");

    addKey("ID");

    // ID is declared both as key and as auto-incremented, the same pattern RoleSystemDAO uses for
    // SYSID.
    setAutoIncremented("ID");
    setTableName("RO_ROLERIGHT");
  }

  /**
   * An explicit false disables paging, an explicit true defers to the superclass, and without
   * setNeedPageScroll the superclass decides.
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

  public void setNeedPageScroll(boolean isNeedPageScroll) {
    this.isNeedPageScroll = isNeedPageScroll;
    isNeedPageScrollSetted = true;
  }
}
