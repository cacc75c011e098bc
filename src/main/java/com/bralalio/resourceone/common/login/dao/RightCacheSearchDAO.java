/*
 * Reads every row behind the right cache in one unfiltered statement and maps its three columns
 * onto properties. The setters raise a property change before they store.
 */
package com.bralalio.resourceone.common.login.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

/**
 * The right cache: every role a person holds (RO_RIGHTSHORTCUT) with the subsystem of the role,
 * ordered by subsystem and person, as LoginHelper.getUserRoles scans it.
 */
public class RightCacheSearchDAO extends SearchDAO {
    private Integer sysid;
    private String personuuid;
    private Integer roleid;

    public Integer getSysid() {
        return sysid;
    }

    public void setSysid(Integer sysid) {
        firePropertyChange("sysid", this.sysid, sysid);
        this.sysid = sysid;
    }

    public String getPersonuuid() {
        return personuuid;
    }

    public void setPersonuuid(String personuuid) {
        firePropertyChange("personuuid", this.personuuid, personuuid);
        this.personuuid = personuuid;
    }

    public Integer getRoleid() {
        return roleid;
    }

    public void setRoleid(Integer roleid) {
        firePropertyChange("roleid", this.roleid, roleid);
        this.roleid = roleid;
    }

    protected String getSearchSQL() {
        // Sorting by SYSID and then PERSONUUID keeps each person's rows within one subsystem
        // adjacent. For example, a person with roles 3 and 7 in subsystem 1 and role 9 in
        // subsystem 2 appears in two separate runs.
        return "SELECT RO_ROLE.SYSID, RO_RIGHTSHORTCUT.PERSONUUID, RO_RIGHTSHORTCUT.ROLEID"
            + " FROM RO_RIGHTSHORTCUT, RO_ROLE WHERE RO_RIGHTSHORTCUT.ROLEID = RO_ROLE.ROLEID"
            + " ORDER BY RO_ROLE.SYSID, RO_RIGHTSHORTCUT.PERSONUUID";
    }

    protected boolean needPageScroll() {
        return false;
    }

    /**
     * These column texts must equal those in the SELECT above.
     */
    protected void setupFields() throws DAOException {
        addField("sysid", "RO_ROLE.SYSID");
        addField("personuuid", "RO_RIGHTSHORTCUT.PERSONUUID");
        addField("roleid", "RO_RIGHTSHORTCUT.ROLEID");
    }
}
