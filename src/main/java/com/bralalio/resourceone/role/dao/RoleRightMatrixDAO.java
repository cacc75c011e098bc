/*
 * Maps one row of RO_ROLERIGHTMATRIX, which pairs a role id with a resource uuid and an action id,
 * onto a bean. Its setters fire a property change carrying the old and new value before storing
 * the new one. setupFields binds the four properties to unqualified columns of that table, and
 * needPageScroll lets a caller switch paging off.
 */
package com.bralalio.resourceone.role.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class RoleRightMatrixDAO extends DAO {

  private boolean isNeedPageScroll;

  private boolean isNeedPageScrollSetted = false;

  // RO_ROLERIGHTMATRIX.ACTID
  private Long actid;

  // RO_ROLERIGHTMATRIX.CREATETIME
  private java.sql.Date createtime;

  // RO_ROLERIGHTMATRIX.RESUUID
  private String resuuid;

  // RO_ROLERIGHTMATRIX.ROLEID
  private Long roleid;

  public Long getActid() {
    return actid;
  }

  public void setActid(Long actid) {
    // Firing before the assignment is what lets the previous field value be passed as the old
    // value; the other setters keep the same order.
    firePropertyChange("actid", this.actid, actid);
    this.actid = actid;
  }

  public java.sql.Date getCreatetime() {
    return createtime;
  }

  public void setCreatetime(java.sql.Date createtime) {
    firePropertyChange("createtime", this.createtime, createtime);
    this.createtime = createtime;
  }

  public String getResuuid() {
    return resuuid;
  }

  public void setResuuid(String resuuid) {
    firePropertyChange("resuuid", this.resuuid, resuuid);
    this.resuuid = resuuid;
  }

  public Long getRoleid() {
    return roleid;
  }

  public void setRoleid(Long roleid) {
    firePropertyChange("roleid", this.roleid, roleid);
    this.roleid = roleid;
  }

  /**
   * Only columns and the table name are registered here; unlike RoleRightDAO, no addKey or
   * setAutoIncremented call is made.
   */
  protected void setupFields() throws DAOException {
    // RO_ROLERIGHTMATRIX.ACTID
    addField("actid", "ACTID");

    // RO_ROLERIGHTMATRIX.CREATETIME
    addField("createtime", "CREATETIME");

    // RO_ROLERIGHTMATRIX.RESUUID
    addField("resuuid", "RESUUID");

    // RO_ROLERIGHTMATRIX.ROLEID
    addField("roleid", "ROLEID");

    setTableName("RO_ROLERIGHTMATRIX");
  }

  /**
   * An explicit false always wins, an explicit true still needs the superclass to agree, and
   * without setNeedPageScroll the superclass alone decides.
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
