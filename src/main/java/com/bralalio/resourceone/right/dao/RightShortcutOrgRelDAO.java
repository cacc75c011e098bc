/*
 * Maps a row of RO_RSC_ORG, which links an org UUID to a shortcut id held in an RSCID column, the
 * same column name RightShortcutDAO uses for its id. setupFields declares no key and no
 * auto-increment, only the column mapping and the table name. Setters report the old and new
 * values before assigning.
 */
package com.bralalio.resourceone.right.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class RightShortcutOrgRelDAO extends DAO{

  private String orgUuid;
  private Integer rightShortcutId;

  public String getOrgUuid() {
    return orgUuid;
  }

  public Integer getRightShortcutId() {
    return rightShortcutId;
  }

  public void setOrgUuid(String orgUuid) {
    firePropertyChange("orgUuid",this.orgUuid,orgUuid);
    this.orgUuid = orgUuid;
  }

  public void setRightShortcutId(Integer rightShortcutId) {
    firePropertyChange("rightShortcutId",this.rightShortcutId,rightShortcutId);
    this.rightShortcutId = rightShortcutId;
  }



  protected void setupFields() throws DAOException {
    this.addField("orgUuid", "ORGUUID");
    this.addField("rightShortcutId", "RSCID");
    this.setTableName("RO_RSC_ORG");
  }

 }
