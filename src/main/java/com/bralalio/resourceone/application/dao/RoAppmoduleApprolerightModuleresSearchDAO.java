/*
 * Builds a SELECT that returns, for one application UUID, each RO_APPROLERIGHT row whose RESUUID
 * appears in an RO_MODULERES row linked by MUUID to an RO_APPMODULE row with that UUID. Only
 * appuuid is written into the query, so it must be set before getSearchSQL is called. The four
 * properties mirror the selected columns.
 */
package com.bralalio.resourceone.application.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

public class RoAppmoduleApprolerightModuleresSearchDAO extends SearchDAO {

  String appuuid;
  String muuid;
  String approleuuid;
  String resuuid;


  public String getAppuuid() {
    return appuuid;
  }

  public void setAppuuid(String appuuid) {
    // The change is announced before the assignment, so listeners run while the field still holds
    // the old value.
    this.firePropertyChange( "appuuid", this.appuuid, appuuid );

    this.appuuid = appuuid;
  }

  public String getMuuid() {
    return muuid;
  }

  public void setMuuid(String muuid) {
    this.firePropertyChange( "muuid", this.muuid, muuid );

    this.muuid = muuid;
  }

  public String getApproleuuid() {
    return approleuuid;
  }

  public void setApproleuuid(String approleuuid) {
    this.firePropertyChange( "approleuuid", this.approleuuid, approleuuid );

    this.approleuuid = approleuuid;
  }

  public String getResuuid() {
    return resuuid;
  }

  public void setResuuid(String resuuid) {
    this.firePropertyChange( "resuuid", this.resuuid, resuuid );

    this.resuuid = resuuid;
  }


  protected void setupFields() throws DAOException {
    // Properties and their table-qualified columns are listed in the same order as the SELECT list
    // in getSearchSQL.
    addField( "appuuid", "RO_APPMODULE.APPUUID");
    addField( "muuid", "RO_APPMODULE.MUUID");
    addField( "approleuuid", "RO_APPROLERIGHT.APPROLEUUID");
    addField( "resuuid", "RO_APPROLERIGHT.RESUUID");
  }


  protected String getSearchSQL() {

    StringBuffer sql = new StringBuffer();
    sql.append( "SELECT " );
    sql.append( "RO_APPMODULE.APPUUID,RO_APPMODULE.MUUID,RO_APPROLERIGHT.APPROLEUUID,RO_APPROLERIGHT.RESUUID " );
    sql.append( "FROM " );
    sql.append( "RO_APPMODULE,RO_APPROLERIGHT,RO_MODULERES " );
    sql.append( " WHERE " );
    sql.append( "RO_APPROLERIGHT.RESUUID=RO_MODULERES.RESUUID " );
    sql.append( " AND " );
    sql.append( " RO_APPMODULE.MUUID = RO_MODULERES.MUUID " );
    sql.append( " AND " );
    // quotes are doubled so the value stays a single SQL literal
    sql.append( " RO_APPMODULE.APPUUID = '" + (appuuid == null ? null : appuuid.replace("'", "''"))+"'" );
    // For appuuid a'b the query ends with RO_APPMODULE.APPUUID = 'a''b'. A null appuuid is
    // concatenated as the text null inside the quotes.
    return sql.toString();
  }
}
