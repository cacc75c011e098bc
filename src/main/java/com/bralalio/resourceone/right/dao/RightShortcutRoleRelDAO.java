/*
 * Maps a row of RO_RSCROLE, which pairs a role id in ROLEID with a shortcut id in RSCID. The table
 * name has no underscore between RSC and ROLE, unlike the other RO_RSC_* tables in this package.
 * setupFields declares no key. Setters report the old value before replacing it.
 */
package com.bralalio.resourceone.right.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class RightShortcutRoleRelDAO extends DAO{

  private Integer roleId;
  private Integer rightShortcutId;

  public Integer getRoleId() {
    return roleId;
  }

  public Integer getRightShortcutId() {
    return rightShortcutId;
  }

  public void setRoleId(Integer roleId) {
    firePropertyChange("roleId",this.roleId,roleId);
    this.roleId = roleId;
  }

  public void setRightShortcutId(Integer rightShortcutId) {
    firePropertyChange("rightShortcutId",this.rightShortcutId,rightShortcutId);
    this.rightShortcutId = rightShortcutId;
  }


  protected void setupFields() throws DAOException {
    this.addField("roleId", "ROLEID");
    this.addField("rightShortcutId", "RSCID");
    this.setTableName("RO_RSCROLE");
  }
 }
