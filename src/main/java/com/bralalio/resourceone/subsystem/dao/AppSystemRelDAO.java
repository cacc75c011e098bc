/*
 * Maps a row of RO_SYSAPP: appUuid and sysId bind to the APPUUID and SYSID columns, which together
 * form the key. Each setter passes the old and new value to firePropertyChange before storing the
 * new one.
 */
package com.bralalio.resourceone.subsystem.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

/**
 * @description 应用与系统关系表
 */
public class AppSystemRelDAO extends DAO{
  private String appUuid;
  private Integer sysId;

  public String getAppUuid() {
    return appUuid;
  }
  public Integer getSysId() {
    return sysId;
  }

  public void setAppUuid(String appUuid) {
    this.firePropertyChange("appUuid",this.appUuid,appUuid);
    this.appUuid = appUuid;
  }
  public void setSysId(Integer sysId) {
    this.firePropertyChange("sysId",this.sysId,sysId);
    this.sysId = sysId;
  }

  protected void setupFields() throws DAOException {
    addField("appUuid","APPUUID");
    addField("sysId","SYSID");
    setTableName("RO_SYSAPP");
    addKey("APPUUID");
    addKey("SYSID");
  }

}
