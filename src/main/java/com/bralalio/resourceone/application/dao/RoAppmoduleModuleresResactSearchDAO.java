/*
 * Builds a SELECT that lists, for one application UUID, every RO_RESACT row whose RESUUID appears
 * in an RO_MODULERES row linked by MUUID to an RO_APPMODULE row with that UUID. The five
 * properties carry the selected columns, with ACTID held as an Integer. appuuid is the only value
 * placed into the query text, so it must be set before getSearchSQL is called.
 */
package com.bralalio.resourceone.application.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

public class RoAppmoduleModuleresResactSearchDAO extends SearchDAO {

  String appuuid;
  String muuid;
  String resuuid;
  Integer actid;
  String actname;

  public String getAppuuid() {
    return appuuid;
  }

  public void setAppuuid(String appuuid) {

    // firePropertyChange runs before the field is assigned, so listeners receive both values while
    // the old one is still stored.
    this.firePropertyChange("appuuid", this.appuuid, appuuid);

    this.appuuid = appuuid;
  }

  public String getMuuid() {
    return muuid;
  }

  public void setMuuid(String muuid) {
    this.firePropertyChange("muuid", this.muuid, muuid);

    this.muuid = muuid;
  }

  public String getResuuid() {
    return resuuid;
  }

  public void setResuuid(String resuuid) {
    this.firePropertyChange("resuuid", this.resuuid, resuuid);

    this.resuuid = resuuid;
  }

  public Integer getActid() {
    return actid;
  }

  public void setActid(Integer actid) {
    this.firePropertyChange("actid", this.actid, actid);

    this.actid = actid;
  }

  public String getActname() {
    return actname;
  }

  public void setActname(String actname) {
    this.firePropertyChange("actname", this.actname, actname);

    this.actname = actname;
  }

  protected void setupFields() throws DAOException {
    // Each property is paired with a table-qualified column, in the same order as the SELECT list
    // built in getSearchSQL.
    addField("appuuid", "RO_APPMODULE.APPUUID");
    addField("muuid", "RO_APPMODULE.MUUID");
    addField("resuuid", "RO_MODULERES.RESUUID");
    addField("actid", "RO_RESACT.ACTID");
    addField("actname", "RO_RESACT.ACTNAME");
  }

  protected String getSearchSQL() {

    StringBuffer sql = new StringBuffer();
    sql.append("SELECT ");
    sql.append(
      "RO_APPMODULE.APPUUID,RO_APPMODULE.MUUID,RO_MODULERES.RESUUID,RO_RESACT.ACTID,RO_RESACT.ACTNAME ");
    sql.append("FROM ");
    sql.append("RO_APPMODULE,RO_MODULERES,RO_RESACT ");
    sql.append(" WHERE ");
    sql.append("RO_RESACT.RESUUID=RO_MODULERES.RESUUID ");
    sql.append(" AND ");
    sql.append(" RO_APPMODULE.MUUID = RO_MODULERES.MUUID ");
    sql.append(" AND ");
    // quotes are doubled so the value stays a single SQL literal
    sql.append(" RO_APPMODULE.APPUUID = '" + (appuuid == null ? null : appuuid.replace("'", "''")) + "'");
    // With appuuid a'b the returned query ends RO_APPMODULE.APPUUID = 'a''b'.
    return sql.toString();
  }
}
