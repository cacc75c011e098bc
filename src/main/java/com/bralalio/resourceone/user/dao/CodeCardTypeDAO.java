/*
 * Maps card type codes to their names in RO_CODE_CARDTYPE, keyed by cardcode.
 */
package com.bralalio.resourceone.user.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class CodeCardTypeDAO extends DAO {
  /**
   * 卡片类型码
   */
  private String cardcode;

  /**
   * 卡片类型名
   */
  private String cardtype;

  public String getCardcode() {
    return cardcode;
  }

  public String getCardtype() {
    return cardtype;
  }

  public void setCardcode(String cardcode) {
    this.firePropertyChange("cardcode", this.cardcode, cardcode);
    this.cardcode = cardcode;
  }

  public void setCardtype(String cardtype) {
    this.firePropertyChange("cardtype", this.cardtype, cardtype);
    this.cardtype = cardtype;
  }

  /**
   * Binds each property to its upper-case column and makes cardcode the key, so primary-key
   * lookups use the code alone.
   */
  protected void setupFields() throws DAOException {
    this.addField("cardcode", "CARDCODE");
    this.addField("cardtype", "CARDTYPE");
    this.setTableName("RO_CODE_CARDTYPE");
    this.addKey("cardcode");
  }
}
