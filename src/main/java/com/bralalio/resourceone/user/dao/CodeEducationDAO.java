/*
 * Maps education codes to names in RO_CODE_EDUCATION, keyed by educode; each setter fires a
 * property change before it stores.
 */
package com.bralalio.resourceone.user.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class CodeEducationDAO extends DAO {
  /**
   * 学历代码
   */
  private String educode;

  /**
   * 学历名
   */
  private String edustat;

  public String getEducode() {
    return educode;
  }

  public String getEdustat() {
    return edustat;
  }

  public void setEducode(String educode) {
    this.firePropertyChange("educode", this.educode, educode);
    this.educode = educode;
  }

  public void setEdustat(String edustat) {
    this.firePropertyChange("edustat", this.edustat, edustat);
    this.edustat = edustat;
  }

  /**
   * Binds the two properties to their columns and declares educode as the key.
   */
  protected void setupFields() throws DAOException {
    this.addField("educode", "EDUCODE");
    this.addField("edustat", "EDUSTAT");
    this.setTableName("RO_CODE_EDUCATION");
    this.addKey("educode");
  }
}
