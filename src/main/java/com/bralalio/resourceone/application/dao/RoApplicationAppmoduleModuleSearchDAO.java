/*
 * Lists the modules of one application together with its name, by joining RO_APPLICATION,
 * RO_APPMODULE and RO_MODULE and filtering on appuuid. setupFields maps each property to a
 * table-qualified column that matches the SELECT list, so all four selected columns fill
 * properties. Only appuuid feeds the query; appname, muuid and cnname are results. Unlike the
 * other search classes here, these setters fire change events.
 */
package com.bralalio.resourceone.application.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

public class RoApplicationAppmoduleModuleSearchDAO extends SearchDAO {

    /**
     * These fields are package-private, so classes in this package can assign them directly and
     * bypass the change events that the setters fire.
     */
    String appname;
    String appuuid;
    String muuid;
    String cnname;
    
    

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.firePropertyChange("appname",this.appname,appname);
        this.appname = appname;
    }

    public String getAppuuid() {
        return appuuid;
    }

    public void setAppuuid(String appuuid) {
        this.firePropertyChange("appuuid",this.appuuid,appuuid);
        this.appuuid = appuuid;
    }

    public String getMuuid() {
        return muuid;
    }

    public void setMuuid(String muuid) {
        this.firePropertyChange("muuid",this.muuid,muuid);
        this.muuid = muuid;
    }

    public String getCnname() {
        return cnname;
    }

    public void setCnname(String cnname) {
        this.firePropertyChange("cnname",this.cnname,cnname);
        this.cnname = cnname;
    }

    protected void setupFields() throws DAOException {
        // Column names carry their table prefix because the same names appear in the joined SELECT
        // list.
        addField("appname", "RO_APPLICATION.APPNAME"); //$NON-NLS-1$ //$NON-NLS-2$
        addField("appuuid", "RO_APPMODULE.APPUUID"); //$NON-NLS-1$ //$NON-NLS-2$
        addField("muuid","RO_APPMODULE.MUUID"); //$NON-NLS-1$ //$NON-NLS-2$
        addField("cnname", "RO_MODULE.CNNAME"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    // Doubles single quotes so the value can be embedded in a quoted SQL literal
    private static String escapeSql(String value) {
        // A null appuuid stays null and is appended as the text null, so the filter becomes
        // APPUUID = 'null'.
        return value == null ? null : value.replace("'", "''");
    }

    protected String getSearchSQL() {
        StringBuffer sql = new StringBuffer();         
        sql.append("SELECT "); //$NON-NLS-1$
        sql.append("RO_APPLICATION.APPNAME,RO_APPMODULE.APPUUID,RO_APPMODULE.MUUID,RO_MODULE.CNNAME "); //$NON-NLS-1$
        sql.append("FROM "); //$NON-NLS-1$
        sql.append("RO_APPLICATION,RO_APPMODULE,RO_MODULE ");  //$NON-NLS-1$
        sql.append(" WHERE ");
        // These are inner-join conditions, so an RO_APPMODULE row with no matching RO_APPLICATION
        // or RO_MODULE row is dropped from the result.
        sql.append("RO_APPMODULE.APPUUID=RO_APPLICATION.APPUUID AND RO_APPMODULE.MUUID=RO_MODULE.MUUID ");
        sql.append(" AND "); //$NON-NLS-1$ //$NON-NLS-2$
        // The escaped appuuid is wrapped in quotes; it is the only caller-supplied value in the
        // statement.
        sql.append(" RO_APPLICATION.APPUUID = '").append(escapeSql(appuuid)).append("'");
        return sql.toString();
    }
}
