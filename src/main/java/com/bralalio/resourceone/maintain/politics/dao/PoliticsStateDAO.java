/*
 * Maps a politics-state code record to table RO_CODE_POLITICALSTAT, tying property pCode to column
 * PCODE and pStat to PSTAT, with each setter reporting its change before assigning.
 */
package com.bralalio.resourceone.maintain.politics.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class PoliticsStateDAO extends DAO {
	
  private String pCode;//政治面貌代码
  private String pStat;//政治面貌名称

  public PoliticsStateDAO() { }

  public String getPCode(){
    return pCode;
  }

  public String getPStat(){
    return pStat;
  }

  public void setPCode(String pCode){
  	// The event is fired while the field still holds the old value, so both old and new values are
  	// passed.
  	firePropertyChange("pCode", this.pCode, pCode);
    this.pCode = pCode;
  }

  public void setPStat(String pStat){
  	firePropertyChange("pStat", this.pStat, pStat);
    this.pStat = pStat;
  }

  protected void setupFields() throws DAOException {
    addField("pCode", "PCODE");
    addField("pStat", "PSTAT");

    setTableName("RO_CODE_POLITICALSTAT");

    addKey("pcode");
  }
}
