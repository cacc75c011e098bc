/*
 * Maps marital status codes to their labels in RO_CODE_MARRYSTATUS, keyed by marrycode; each
 * setter fires a property change before it stores.
 */
package com.bralalio.resourceone.user.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class CodeMarryDAO extends DAO {
  /**
   * 婚姻状况代码：0未知1未婚;2已婚
   */
  private String marrycode;

  /**
   * 婚姻状况
   */
  private String marrystat;

  public String getMarrycode() {
    return marrycode;
  }

  public String getMarrystat() {
    return marrystat;
  }

  public void setMarrycode(String marrycode) {
    this.firePropertyChange("marrycode", this.marrycode, marrycode);
    this.marrycode = marrycode;
  }

  public void setMarrystat(String marrystat) {
    this.firePropertyChange("marrystat", this.marrystat, marrystat);
    this.marrystat = marrystat;
  }

  /**
   * The code column is the key, so a lookup by code returns one status label.
   */
  protected void setupFields() throws DAOException {
    this.addField("marrycode", "MARRYCODE");
    this.addField("marrystat", "MARRYSTAT");
    this.setTableName("RO_CODE_MARRYSTATUS");
    this.addKey("marrycode");

  }

}
