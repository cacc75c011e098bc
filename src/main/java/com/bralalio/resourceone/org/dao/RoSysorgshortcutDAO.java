package com.bralalio.resourceone.org.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

/**
 * One RO_SYSORGSHORTCUT row: an org a subsystem reaches (its value object is RoSysorgshortcutVO).
 * A row is the pair of org and subsystem, so delete() removes that pair alone.
 */
public class RoSysorgshortcutDAO extends DAO {
    private Integer sysid;
    private String orguuid;

    public Integer getSysid() {
        return sysid;
    }

    public void setSysid(Integer sysid) {
        firePropertyChange("sysid", this.sysid, sysid);
        this.sysid = sysid;
    }

    public String getOrguuid() {
        return orguuid;
    }

    public void setOrguuid(String orguuid) {
        firePropertyChange("orguuid", this.orguuid, orguuid);
        this.orguuid = orguuid;
    }

    protected void setupFields() throws DAOException {
        addField("sysid", "SYSID");
        addField("orguuid", "ORGUUID");
        setTableName("RO_SYSORGSHORTCUT");
        addKey("orguuid");
        addKey("sysid");
    }
}
