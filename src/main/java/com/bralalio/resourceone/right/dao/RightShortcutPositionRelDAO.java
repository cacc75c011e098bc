/*
 * Maps a row of RO_RSC_POSITION, which links a position code to a shortcut id. The code property
 * is stored in a column named PCODE, not CODE, and the id in RSCID. setupFields declares no key.
 * Each setter fires a change event holding the previous value before it overwrites the field.
 */
package com.bralalio.resourceone.right.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class RightShortcutPositionRelDAO extends DAO{

  private String code;
  private Integer rightShortcutId;

  public String getCode() {
    return code;
  }

  public Integer getRightShortcutId() {
    return rightShortcutId;
  }

  public void setCode(String code) {
    firePropertyChange("code",this.code,code);
    this.code = code;
  }

  public void setRightShortcutId(Integer rightShortcutId) {
    firePropertyChange("rightShortcutId",this.rightShortcutId,rightShortcutId);
    this.rightShortcutId = rightShortcutId;
  }



  protected void setupFields() throws DAOException {
    this.addField("code", "PCODE");
    this.addField("rightShortcutId", "RSCID");
    this.setTableName("RO_RSC_POSITION");
  }

 }
