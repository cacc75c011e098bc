package com.bralalio.resourceone.subsystem.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

import java.sql.Timestamp;

/**
 * @description 子系统
 *
 */
public class SubSystemDAO extends DAO {
  private Timestamp createTime;

  private Integer guestEnable;

  private String limitdeploynodecode;

  private String sysDesc;

  private String sysIconUrl;

  private Integer sysId;

  private String sysName;

  private String sysProp;

  /**
   * createTime attribute.
   *
   * @return createTime attribute value
   */
  public Timestamp getCreateTime() {
    return createTime;
  }

  /**
   * guestEnable attribute.
   *
   * @return guestEnable attribute value
   */
  public Integer getGuestEnable() {
    return guestEnable;
  }

  /**
   * limitdeploynodecode attribute.
   *
   * @return limitdeploynodecode attribute value
   */
  public String getLimitdeploynodecode() {
    return limitdeploynodecode;
  }

  /**
   * sysDesc attribute.
   *
   * @return sysDesc attribute value
   */
  public String getSysDesc() {
    return sysDesc;
  }

  /**
   * sysIconUrl attribute.
   *
   * @return sysIconUrl attribute value
   */
  public String getSysIconUrl() {
    return sysIconUrl;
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
   * sysName attribute.
   *
   * @return sysName attribute value
   */
  public String getSysName() {
    return sysName;
  }

  /**
   * sysProp attribute.
   *
   * @return sysProp attribute value
   */
  public String getSysProp() {
    return sysProp;
  }

  /**
   * createTime attribute.
   *
   * @param value new value for createTime attribute
   */
  public void setCreateTime(Timestamp value) {
    // Every setter fires the change event before it assigns, so the event carries the previous
    // value as old. Swapping the two lines would report the new value as both old and new.
    this.firePropertyChange("createTime", this.createTime, value);
    this.createTime = value;
  }

  /**
   * guestEnable attribute.
   *
   * @param value new value for guestEnable attribute
   */
  public void setGuestEnable(Integer value) {
    this.firePropertyChange("guestEnable", this.guestEnable, value);
    this.guestEnable = value;
  }

  /**
   * limitdeploynodecode attribute.
   *
   * @param value new value for limitdeploynodecode attribute
   */
  public void setLimitdeploynodecode(String value) {
    this.firePropertyChange("limitdeploynodecode", this.limitdeploynodecode, value);
    this.limitdeploynodecode = value;
  }

  /**
   * sysDesc attribute.
   *
   * @param value new value for sysDesc attribute
   */
  public void setSysDesc(String value) {
    this.firePropertyChange("sysDesc", this.sysDesc, value);
    this.sysDesc = value;
  }

  /**
   * sysIconUrl attribute.
   *
   * @param value new value for sysIconUrl attribute
   */
  public void setSysIconUrl(String value) {
    this.firePropertyChange("sysIconUrl", this.sysIconUrl, value);
    this.sysIconUrl = value;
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
   * sysName attribute.
   *
   * @param value new value for sysName attribute
   */
  public void setSysName(String value) {
    this.firePropertyChange("sysName", this.sysName, value);
    this.sysName = value;
  }

  /**
   * sysProp attribute.
   *
   * @param value new value for sysProp attribute
   */
  public void setSysProp(String value) {
    this.firePropertyChange("sysProp", this.sysProp, value);
    this.sysProp = value;
  }

  /**
   * Each property maps to the RO_SYSTEM column of the same name in upper case.
   */
  protected void setupFields() throws DAOException {
    addField("sysId", "SYSID");
    addField("sysName", "SYSNAME");
    addField("sysDesc", "SYSDESC");
    addField("createTime", "CREATETIME");
    addField("guestEnable", "GUESTENABLE");
    addField("sysIconUrl", "SYSICONURL");
    addField("sysProp", "SYSPROP");
    addField("limitdeploynodecode", "LIMITDEPLOYNODECODE");
    setTableName("RO_SYSTEM");
    // sysid is the only key and is also registered as auto-incremented with the base DAO.
    addKey("sysid");
    setAutoIncremented("sysid");
  }
}
