/*
 * Maps a province code record to table RO_CODE_PROVINCE; the province servlets fill it, look it up
 * by provinceId, and create, update or delete through it. Each setter passes the old and new value
 * to firePropertyChange before storing the new one.
 */
package com.bralalio.resourceone.maintain.province.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class ProvinceCodeDAO extends DAO {
  
  private String provinceId;  //省份ID
  private String pCnName;   //省份中文名称
  private String pEnName;   //省份英文名称
  private String pCode;
  
  public ProvinceCodeDAO() { }

  public String getProvinceId() {
    return provinceId;
  }

  public String getPCnName() {
    return pCnName;
  }

  public String getPEnName() {
    return pEnName;
  }

  public String getPCode() {
    return pCode;
  }
  
  public void setProvinceId(String provinceId) {
  	firePropertyChange("provinceId", this.provinceId, provinceId);
    this.provinceId = provinceId;
  }

  public void setPCnName(String pCnName) {
  	firePropertyChange("pCnName", this.pCnName, pCnName);
    this.pCnName = pCnName;
  }

  public void setPEnName(String pEnName) {
  	firePropertyChange("pEnName", this.pEnName, pEnName);
    this.pEnName = pEnName;
  }

  public void setPCode(String pCode) {
    firePropertyChange("pCode", this.pCode, pCode);
  	this.pCode = pCode;
  }

  protected void setupFields() throws DAOException {
    // These property names are the same strings the setters fire, and provinceId is also the name
    // ProvinceCodeListServlet sorts on.
    addField("provinceId", "PROVINCEID");
    addField("pCnName", "PCNNAME");
    addField("pEnName", "PENNAME");
    addField("pCode", "PCODE");

    setTableName("RO_CODE_PROVINCE");

	addKey("provinceid");
  }
}
