package com.bralalio.resourceone.subsystem.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

/**
 * @description 系统机构多对多关系表
 *
 */
public class OrgSubSystemRelDAO extends DAO {
  private String orgUuid;

  private Integer sysId;

  private Integer flag;

  /**
   * orgUuid attribute.
   *
   * @return orgUuid attribute value
   */
  public String getOrgUuid() {
    return orgUuid;
  }

  /**
   * sysId attribute.
   *
   * @return sysId attribute value
   */
  public Integer getSysId() {
    return sysId;
  }

  /**
   * flag attribute.
   *
   * @return flag attribute value
   */
  public Integer getFlag() {
    return flag;
  }

  /**
   * orgUuid attribute.
   *
   * @param value new value for orgUuid attribute
   */
  public void setOrgUuid(String value) {
    // The event is fired before the assignment so listeners get the previous value as the old one;
    // every setter here follows that order.
    this.firePropertyChange("orgUuid", this.orgUuid, value);
    this.orgUuid = value;
  }

  /**
   * sysId attribute.
   *
   * @param value new value for sysId attribute
   */
  public void setSysId(Integer value) {
    this.firePropertyChange("sysId", this.sysId, value);
    this.sysId = value;
  }

  /**
   * flag attribute.
   *
   * @param value new value for flag attribute
   */
  public void setFlag(Integer value) {
    this.firePropertyChange("flag", this.flag, value);
    this.flag = value;
  }

  /**
   * Maps RO_SYSORG. Organization and system together form the key, so one organization can belong
   * to many systems.
   */
  protected void setupFields() throws DAOException {
    addField("orgUuid", "ORGUUID");
    addField("sysId", "SYSID");
    // flag is stored with each pair but is not part of the key.
    addField("flag", "FLAG");
    setTableName("RO_SYSORG");
    addKey("orgUuid");
    addKey("sysid");
  }
}
