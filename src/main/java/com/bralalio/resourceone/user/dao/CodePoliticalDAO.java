/*
 * Maps political status codes (pcode) to their labels in RO_CODE_POLITICALSTAT, keyed by pcode;
 * setters fire a property change before storing.
 */
package com.bralalio.resourceone.user.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class CodePoliticalDAO extends DAO {
  /**
   * 政治面貌代码
   */
  private String pcode;

  /**
   * 政治面貌
   */
  private String pstat;

  public String getPcode() {
    return pcode;
  }

  public String getPstat() {
    return pstat;
  }

  public void setPcode(String pcode) {
    this.firePropertyChange("pcode", this.pcode, pcode);
    this.pcode = pcode;
  }

  public void setPstat(String pstat) {
    this.firePropertyChange("pstat", this.pstat, pstat);
    this.pstat = pstat;
  }

  protected void setupFields() throws DAOException {
    this.addField("pcode", "PCODE");
    this.addField("pstat", "PSTAT");
    this.setTableName("RO_CODE_POLITICALSTAT");
    this.addKey("pcode");

  }

}
