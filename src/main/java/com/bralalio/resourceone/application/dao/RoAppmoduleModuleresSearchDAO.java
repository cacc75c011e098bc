/*
 * Builds a two-table SELECT that returns, for one application UUID, each RO_MODULERES row whose
 * MUUID matches an RO_APPMODULE row of that UUID, together with its RESUUID and CNNAME. Only
 * appuuid reaches the query text, so it is set before getSearchSQL runs. The other properties
 * mirror the selected columns.
 */
package com.bralalio.resourceone.application.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

public class RoAppmoduleModuleresSearchDAO extends SearchDAO {
  
   String appuuid;
   String muuid;
   String resuuid;
   String cnname;
  
  public String getAppuuid() {
    return appuuid;
  }

  public void setAppuuid(String appuuid) {
    // The event fires before the assignment, while the field still holds the old value.
    this.firePropertyChange("appuuid", this.appuuid, appuuid);
    
    this.appuuid=appuuid;
  }
  
  public String getMuuid() {
    return muuid;
  }

  public void setMuuid(String muuid) {
    this.firePropertyChange("muuid", this.muuid, muuid);
    
    this.muuid=muuid;
  }

  
  public String getResuuid() {
    return resuuid;
  }

  public void setResuuid(String resuuid) {
    this.firePropertyChange("resuuid", this.resuuid, resuuid);
    
    this.resuuid=resuuid;
  }

  public String getCnname() {
    return cnname;
  }

  public void setCnname(String cnname) {
    this.firePropertyChange("cnname", this.cnname, cnname);
    
    this.cnname=cnname;
  }

  protected void setupFields() throws DAOException {
    addField("appuuid", "RO_APPMODULE.APPUUID");
    addField("muuid", "RO_APPMODULE.MUUID");
    addField("resuuid", "RO_MODULERES.RESUUID");
    addField("cnname", "RO_MODULERES.CNNAME");
  }
  

  protected String getSearchSQL() {
   
    StringBuffer sql = new StringBuffer();
    sql.append("SELECT ");
    sql.append("RO_APPMODULE.APPUUID,RO_APPMODULE.MUUID,RO_MODULERES.RESUUID,RO_MODULERES.CNNAME ");
    sql.append("FROM ");
    sql.append("RO_APPMODULE,RO_MODULERES ");
    // WHERE needs no leading space because the FROM fragment before it already ends with one.
    sql.append("WHERE ");
    // quotes are doubled so the value stays a single SQL literal
    sql.append("RO_MODULERES.MUUID = RO_APPMODULE.MUUID AND RO_APPMODULE.APPUUID = '" +(appuuid == null ? null : appuuid.replace("'", "''"))+"' " );
    
    // For appuuid x'y the condition reads RO_APPMODULE.APPUUID = 'x''y', followed by a trailing
    // space.
    return sql.toString();
  }
}
