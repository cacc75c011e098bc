/*
 * Holds one city row of RO_CODE_CITY, keyed by cityid, with names, area code, abbreviation and
 * region code, and a provinceid that links it to a province.
 */
package com.bralalio.resourceone.user.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class CodeCityDAO extends DAO {
  /**
   * Key column; primary-key lookups on this DAO match on it alone.
   */
  private String cityid;

  /**
   * 省/行政区域ID
   */
  private String provinceid;

  /**
   * Name column stored in CNAME, alongside the English name in cename.
   */
  private String cname;

  /**
   * 英文名称
   */
  private String cename;

  /**
   * 区号
   */
  private String code;

  /**
   * 缩写
   */
  private String abbreviate;

  /**
   * 地区代码
   */
  private String citycode;

  public String getCityid() {
    return cityid;
  }

  public String getProvinceid() {
    return provinceid;
  }

  public String getCname() {
    return cname;
  }

  public String getCename() {
    return cename;
  }

  public String getCode() {
    return code;
  }

  public String getAbbreviate() {
    return abbreviate;
  }

  public String getCitycode() {
    return citycode;
  }

  /**
   * Every setter fires the change with the old and new values before assigning, so listeners still
   * see the previous value; the other setters follow the same order.
   */
  public void setCityid(String cityid) {
    this.firePropertyChange("cityid", this.cityid, cityid);
    this.cityid = cityid;
  }

  public void setProvinceid(String provinceid) {
    this.firePropertyChange("provinceid", this.provinceid, provinceid);
    this.provinceid = provinceid;
  }

  public void setCname(String cname) {
    this.firePropertyChange("cname", this.cname, cname);
    this.cname = cname;
  }

  public void setCename(String cename) {
    this.firePropertyChange("cename", this.cename, cename);
    this.cename = cename;
  }

  public void setCode(String code) {
    this.firePropertyChange("code", this.code, code);
    this.code = code;
  }

  public void setAbbreviate(String abbreviate) {
    this.firePropertyChange("abbreviate", this.abbreviate, abbreviate);
    this.abbreviate = abbreviate;
  }

  public void setCitycode(String citycode) {
    this.firePropertyChange("citycode", this.citycode, citycode);
    this.citycode = citycode;
  }

  /**
   * Registers seven properties with their columns, names the table and sets cityid as the key.
   */
  protected void setupFields() throws DAOException {
    this.addField("cityid", "CITYID");
    this.addField("provinceid", "PROVINCEID");
    this.addField("cname", "CNAME");
    this.addField("cename", "CENAME");
    this.addField("code", "CODE");
    this.addField("abbreviate", "ABBREVIATE");
    this.addField("citycode", "CITYCODE");
    this.setTableName("RO_CODE_CITY");
    this.addKey("cityid");

  }

}
