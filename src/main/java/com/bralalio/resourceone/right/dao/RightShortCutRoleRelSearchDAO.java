/*
 * Searches the roles a person has shortcuts for by joining RO_RIGHTSHORTCUT to RO_ROLE on ROLEID,
 * sorted by role name. Only personuuid shapes the query; cnname, sysid and roleid are filled from
 * result rows through the field mappings.
 */
package com.bralalio.resourceone.right.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

/**
 *
 * <p>Title: 权限快捷方式</p>
 * <p>Description: 用户定制的快捷方式,权限快捷方式管理针对多个角色联合查询</p>
 *
 */

public class RightShortCutRoleRelSearchDAO extends SearchDAO {
    private String cnname; //角色名称
    private Integer sysid; //系统ID
    private Integer roleid; //角色ID
    private String personuuid; //用户ID


    protected String getSearchSQL() {
        // quotes are doubled so the value stays inside the SQL literal
        String safePersonuuid = personuuid == null ? null : personuuid.replace("'", "''");
        StringBuffer sql = new StringBuffer();
        // DISTINCT drops repeated rows when a person has several shortcuts to the same role.
        sql.append("SELECT DISTINCT RO_ROLE.CNNAME,RO_ROLE.SYSID,RO_ROLE.ROLEID,RO_RIGHTSHORTCUT.PERSONUUID,");
        sql.append("RO_RIGHTSHORTCUT.ROLEID ");
        sql.append("FROM RO_ROLE,RO_RIGHTSHORTCUT ");
        sql.append("WHERE RO_RIGHTSHORTCUT.ROLEID = RO_ROLE.ROLEID ");
        // A null personuuid is appended as the text null, giving PERSONUUID = 'null'; a value such
        // as a'b is sent as a''b.
        sql.append("AND RO_RIGHTSHORTCUT.PERSONUUID = '").append(safePersonuuid).append("' ");
        sql.append("order by RO_ROLE.CNNAME ");
        return sql.toString();
    }

    public String getCnname() {
        return cnname;
    }

    public Integer getSysid() {
        return sysid;
    }

    public Integer getRoleid() {
        return roleid;
    }

    public String getPersonuuid() {
        return personuuid;
    }

    public void setCnname(String cnname) {
        this.cnname = cnname;
    }

    public void setSysid(Integer sysid) {
        this.sysid = sysid;
    }

    public void setRoleid(Integer roleid) {
        this.roleid = roleid;
    }

    public void setPersonuuid(String personuuid) {
        this.personuuid = personuuid;
    }

    protected void setupFields() throws DAOException {
        addField("cnname", "RO_ROLE.CNNAME");
        addField("sysid", "RO_ROLE.SYSID");
        addField("roleid", "RO_ROLE.ROLEID");
        addField("personuuid", "RO_RIGHTSHORTCUT.PERSONUUID");
        // roleid is mapped twice, to two columns the join condition makes equal.
        addField("roleid", "RO_RIGHTSHORTCUT.ROLEID");

        // One key is declared for each joined table.
        addKey("RO_ROLE.roleid");
        addKey("RO_RIGHTSHORTCUT.rscid");
    }
}
