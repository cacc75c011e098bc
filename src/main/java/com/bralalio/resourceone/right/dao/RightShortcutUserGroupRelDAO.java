/*
 * Maps a row of RO_RSC_USERGROUP, which links a user group id to a shortcut id. The groupId
 * property is stored in GRPID and rightShortcutId in RSCID. setupFields declares only the column
 * mapping and the table name, with no key. Each setter passes the current and new values to
 * firePropertyChange before the assignment.
 */
package com.bralalio.resourceone.right.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class RightShortcutUserGroupRelDAO extends DAO{

  private Integer groupId;
  private Integer rightShortcutId;

  public Integer getGroupId() {
    return groupId;
  }

  public Integer getRightShortcutId() {
    return rightShortcutId;
  }

  public void setGroupId(Integer groupId) {
    firePropertyChange("groupId",this.groupId,groupId);
    this.groupId = groupId;
  }

  public void setRightShortcutId(Integer rightShortcutId) {
    firePropertyChange("rightShortcutId",this.rightShortcutId,rightShortcutId);
    this.rightShortcutId = rightShortcutId;
  }



  protected void setupFields() throws DAOException {
    this.addField("groupId", "GRPID");
    this.addField("rightShortcutId", "RSCID");
    this.setTableName("RO_RSC_USERGROUP");
  }
 }
