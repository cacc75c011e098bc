/*
 * Maps rows of RO_ORGHISTORY, which hold an org's current and old names, a flag and an update
 * time. Each bound setter fires a property change before storing. setupFields declares no key
 * field. PermanenceDeleteOrgServlet sets only orguuid before find and batchDelete to clear one
 * org's history.
 */
package com.bralalio.resourceone.org.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

import java.sql.Connection;
import java.sql.Timestamp;

public class OrgHistoryDAO extends DAO {
  private String orguuid;
  private String curcnname;
  private String oldcnname;
  private Integer flag;
  /**
   * Timestamp keeps both date and time of the change.
   */
  private Timestamp updatetime;
  /**
   * name is not bound to a column and its setter fires no property change.
   */
  private String name;

  public String getOrguuid() {
    return orguuid;
  }

  public void setOrguuid(String orguuid) {
    firePropertyChange("orguuid", this.orguuid, orguuid);
    this.orguuid = orguuid;
  }

  public String getCurcnname() {
    return curcnname;
  }

  public void setCurcnname(String curcnname) {
    firePropertyChange("curcnname", this.curcnname, curcnname);
    this.curcnname = curcnname;
  }

  public String getOldcnname() {
    return oldcnname;
  }

  public void setOldcnname(String oldcnname) {
    firePropertyChange("oldcnname", this.oldcnname, oldcnname);
    this.oldcnname = oldcnname;
  }

  public Integer getFlag() {
    return flag;
  }

  public void setFlag(Integer flag) {
    firePropertyChange("flag", this.flag, flag);
    this.flag = flag;
  }

  public Timestamp getUpdatetime() {
    return updatetime;
  }

  public void setUpdatetime(Timestamp updatetime) {
    firePropertyChange("updatetime", this.updatetime, updatetime);
    this.updatetime = updatetime;
  }

  protected void setupFields() throws DAOException {
    this.addField("orguuid", "ORGUUID");
    this.addField("curcnname", "CURCNNAME");
    this.addField("oldcnname", "OLDCNNAME");
    this.addField("flag", "FLAG");
    this.addField("updatetime", "UPDATETIME");
    this.setTableName("RO_ORGHISTORY");
  }

  /**
   * Takes the connection at construction; PermanenceDeleteOrgServlet instead uses the no-arg form
   * and calls setConnection.
   */
  public OrgHistoryDAO(Connection connection) {
    super(connection);
  }

  public OrgHistoryDAO() {
  }

  public void setName(String name) {
     this.name = name;
  }

  public String getName() {
    return name;
  }
}
