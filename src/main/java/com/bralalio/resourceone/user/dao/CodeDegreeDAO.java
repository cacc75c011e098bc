/*
 * Maps degree codes to degree names in RO_CODE_DEGREE, keyed by degreecode; each setter reports
 * the old and new value before storing.
 */
package com.bralalio.resourceone.user.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class CodeDegreeDAO extends DAO {
  /**
   * 学位码
   */
  private String degreecode;

  /**
   * 学位名
   */
  private String degreename;

  public String getDegreecode() {
    return degreecode;
  }

  public String getDegreename() {
    return degreename;
  }

  public void setDegreecode(String degreecode) {
    this.firePropertyChange("degreecode", this.degreecode, degreecode);
    this.degreecode = degreecode;
  }

  public void setDegreename(String degreename) {
    this.firePropertyChange("degreename", this.degreename, degreename);
    this.degreename = degreename;
  }

  /**
   * Both columns share their property names in upper case; degreecode is the only key.
   */
  protected void setupFields() throws DAOException {
    this.addField("degreecode", "DEGREECODE");
    this.addField("degreename", "DEGREENAME");
    this.setTableName("RO_CODE_DEGREE");
    this.addKey("degreecode");
  }

}
