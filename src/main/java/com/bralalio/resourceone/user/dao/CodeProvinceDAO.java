/*
 * Holds one RO_CODE_PROVINCE row, keyed by provinceid, with Chinese and English names and a pcode
 * that marks the row type. Cities point back to it through their own provinceid.
 */
package com.bralalio.resourceone.user.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class CodeProvinceDAO extends DAO {
  /**
   * Key column, and the value that city rows carry in their provinceid.
   */
  private String provinceid;

  /**
   * 省/行政区域名称
   */
  private String pcnname;

  /**
   * 省/行政区域英文名称
   */
  private String penname;

  /**
   * 区域代码：1表行政区域大类;0表省/直辖市、自治区等
   */
  private String pcode;

  public String getProvinceid() {
    return provinceid;
  }

  public String getPcnname() {
    return pcnname;
  }

  public String getPenname() {
    return penname;
  }

  public String getPcode() {
    return pcode;
  }

  public void setProvinceid(String provinceid) {
    this.firePropertyChange("provinceid", this.provinceid, provinceid);
    this.provinceid = provinceid;
  }

  public void setPcnname(String pcnname) {
    this.firePropertyChange("pcnname", this.pcnname, pcnname);
    this.pcnname = pcnname;
  }

  public void setPenname(String penname) {
    this.firePropertyChange("penname", this.penname, penname);
    this.penname = penname;
  }

  public void setPcode(String pcode) {
    this.firePropertyChange("pcode", this.pcode, pcode);
    this.pcode = pcode;
  }

  /**
   * Registers the four properties with their columns; provinceid is the only key.
   */
  protected void setupFields() throws DAOException {
    this.addField("provinceid", "PROVINCEID");
    this.addField("pcnname", "PCNNAME");
    this.addField("penname", "PENNAME");
    this.addField("pcode", "PCODE");
    this.setTableName("RO_CODE_PROVINCE");
    this.addKey("provinceid");

  }

}
