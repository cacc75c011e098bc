/*
 * Maps card codes to the RO_CODE_CARDTYPE table: setupFields ties the cardCode and cardType
 * properties to the CARDCODE and CARDTYPE columns and registers the key. Each setter fires a
 * property change with the old and new value, then stores the new value.
 */
package com.bralalio.resourceone.maintain.certificate.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class CardCodeDAO extends DAO {

  private String cardCode;
  private String cardType;

  //---- Accessors ------------------------------------------

  public String getCardCode() {
      return cardCode;
  }

  public String getCardType() {
      return cardType;
  }

  public void setCardCode(String cardCode) {
     firePropertyChange("cardCode", this.cardCode, cardCode);
      this.cardCode = cardCode;
  }

  public void setCardType(String cardType) {
     firePropertyChange("cardType", this.cardType, cardType);
      this.cardType = cardType;
  }

  //---- Setup the fields and the table. ---------------------------

  protected void setupFields() throws DAOException {

      addField("cardCode", "CARDCODE");
      addField("cardType", "CARDTYPE");

      setTableName("RO_CODE_CARDTYPE");
      addKey("cardcode");
  }

}
