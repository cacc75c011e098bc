/*
 * Maps a row of RO_RSC_PERSON, which pairs a shortcut id in RSCID with a person UUID in
 * PERSONUUID. The table repeats the RSCID and PERSONUUID column names used in RO_RIGHTSHORTCUT. No
 * key is declared in setupFields, only the column mapping and the table name. Setters fire the
 * change event before storing the new value.
 */
package com.bralalio.resourceone.right.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class RightShortcutPersonRelDAO extends DAO{

  private Integer rightShortcutId;
  private String personUuid;

  public Integer getRightShortcutId() {
    return rightShortcutId;
  }

  public String getPersonUuid() {
    return personUuid;
  }

  public void setRightShortcutId(Integer rightShortcutId) {
    firePropertyChange("rightShortcutId",this.rightShortcutId,rightShortcutId);
    this.rightShortcutId = rightShortcutId;
  }

  public void setPersonUuid(String personUuid) {
    firePropertyChange("personUuid",this.personUuid,personUuid);
    this.personUuid = personUuid;
  }



  protected void setupFields() throws DAOException {
    this.addField("rightShortcutId", "RSCID");
    this.addField("personUuid", "PERSONUUID");
    this.setTableName("RO_RSC_PERSON");
  }

 }
