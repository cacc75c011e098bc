/*
 * Maps a row of the table named RO_RSC_POSTIONGRADE, which pairs an integer position grade id in
 * PGID with a shortcut id in RSCID. The table name is used exactly as spelled in setupFields, so
 * it must match the database. Setters report old and new values before assigning. No key or
 * auto-increment column is declared.
 */
package com.bralalio.resourceone.right.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class RightShortcutPositionGradeRelDAO extends DAO{

  private Integer positionGradeId;
  private Integer rightShortcutId;

  public Integer getPositionGradeId() {
    return positionGradeId;
  }

  public Integer getRightShortcutId() {
    return rightShortcutId;
  }

  public void setPositionGradeId(Integer positionGradeId) {
    firePropertyChange("positionGradeId",this.positionGradeId,positionGradeId);
    this.positionGradeId = positionGradeId;
  }

  public void setRightShortcutId(Integer rightShortcutId) {
    firePropertyChange("rightShortcutId",this.rightShortcutId,rightShortcutId);
    this.rightShortcutId = rightShortcutId;
  }



  protected void setupFields() throws DAOException {
    this.addField("positionGradeId", "PGID");
    this.addField("rightShortcutId", "RSCID");
    this.setTableName("RO_RSC_POSTIONGRADE");
  }

 }
