/*
 * Lists an organization's files together with its parent: getSearchSQL joins RO_ORGFILE to RO_ORG
 * on ORGUUID for the set orguuid, and setupFields binds the three selected columns to properties.
 */
package com.bralalio.resourceone.org.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

public class OrgFileSearchDAO extends SearchDAO{
    private String orguuid;
    private String filename;
    private String parentorguuid;

    public String getOrguuid() {
        return orguuid;
    }

    public void setOrguuid(String orguuid) {
        firePropertyChange("orguuid", this.orguuid, orguuid);
        this.orguuid = orguuid;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        firePropertyChange("filename", this.filename, filename);
        this.filename = filename;
    }

    public String getParentorguuid() {
      return parentorguuid;
    }

    public void setParentorguuid(String parentorguuid) {
      firePropertyChange("parentorguuid", this.parentorguuid, parentorguuid);
      this.parentorguuid = parentorguuid;
    }

    protected void setupFields() throws DAOException {
        addField("orguuid", "RO_ORGFILE.ORGUUID");
        addField("filename", "RO_ORGFILE.FILENAME");
        // The only bound column taken from RO_ORG rather than RO_ORGFILE.
        addField("parentorguuid", "RO_ORG.PARENTORGUUID");
    }

    protected String getSearchSQL() {
        StringBuffer searchSQL = new StringBuffer();
        searchSQL.append("SELECT ");
        searchSQL.append("RO_ORGFILE.ORGUUID,RO_ORGFILE.FILENAME,RO_ORG.PARENTORGUUID ");
        searchSQL.append("FROM ");
        searchSQL.append("RO_ORG,RO_ORGFILE ");
        searchSQL.append("where ");
        // orguuid is the only filter, so it must be set before searching; filename and
        // parentorguuid take no part in the where clause.
        searchSQL.append("RO_ORGFILE.ORGUUID = '"+escapeSql(getOrguuid())+"' ");
        searchSQL.append("and ");
        searchSQL.append("RO_ORGFILE.ORGUUID = RO_ORG.ORGUUID");
        return searchSQL.toString();
    }

    // 转义SQL字符串字面量中的单引号
    private static String escapeSql(String value) {
        // Doubles each single quote so the value stays one literal, e.g. a'b becomes a''b; null
        // passes through unchanged.
        return value == null ? null : value.replace("'", "''");
    }
}
