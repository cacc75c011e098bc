/*
 * Lists the distinct applications of one subsystem that have enabled, right-controlled modules
 * whose active resources a given role has rights on; roleid and sysid must be set before the
 * search runs.
 */
package com.bralalio.resourceone.right.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

public class AppAdmin2RoleSearchDAO extends SearchDAO {
    private Integer roleid; //角色ID
    /**
     * Not used in the query; each result row fills it through the appuuid field mapping.
     */
    private String appuuid;
    private Integer sysid;

    // applications of the subsystem whose enabled modules the role has rights on
    protected String getSearchSQL() {
        StringBuffer sql = new StringBuffer();
        // DISTINCT gives one row per application even when the role holds rights on several of its
        // resources.
        sql.append("select  DISTINCT RO_APPLICATION.APPUUID ");
        sql.append(" from RO_APPLICATION ,RO_APPMODULE,RO_MODULE ,RO_MODULERES ,RO_ROLERIGHT ,RO_SYSAPP");
        sql.append(" where ");
        sql.append(" RO_SYSAPP.APPUUID=RO_APPLICATION.APPUUID and");
        sql.append(" RO_APPMODULE.APPUUID =RO_APPLICATION.APPUUID and ");
        sql.append(" RO_APPMODULE.MUUID =RO_MODULE.MUUID and ");
        sql.append(" RO_MODULE.MUUID=RO_MODULERES.MUUID and  ");
        sql.append(" RO_ROLERIGHT.RESUUID=RO_MODULERES.RESUUID and ");
        sql.append(" RO_ROLERIGHT.ROLEID = ");
        // Both ids are appended as text; a null id gives "= null", which matches no rows in SQL.
        sql.append(roleid);
        sql.append(" and ");
        sql.append("   RO_SYSAPP.SYSID= ");
        sql.append(sysid);
        sql.append(" and");
        sql.append(" RO_MODULE.ENABLED=1 and RO_MODULE.NEEDRIGHT=1 and");
        sql.append(" RO_MODULERES.STATUS='1'");
        return sql.toString();
    }

    public Integer getRoleid() {
        return roleid;
    }

    public void setRoleid(Integer roleid) {
        this.roleid = roleid;
    }

    public void setAppuuid(String appuuid) {
        this.appuuid = appuuid;
    }

    public String getAppuuid() {
        return appuuid;
    }

    public Integer getSysid() {
        return sysid;
    }

    public void setSysid(Integer sysid) {
        this.sysid = sysid;
    }

    protected void setupFields() throws DAOException {
        addField("appuuid", "RO_APPLICATION.APPUUID");
        addKey("RO_APPLICATION.APPUUID");
    }
}
