/*
 * Maps RO_SYSORG rows that pair an organization uuid with a system id plus a flag; each setter
 * reports the change to firePropertyChange before storing it.
 */
package com.bralalio.resourceone.right.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

/**
 *
 * <p>Description: 机构与系统的关联 (RO_SYSORG)</p>
 *
 */
public class OrgSystemDAO extends DAO {
    private String orguuid; //机构UUID
    private Integer sysid; //系统ID
    /**
     * Integer column FLAG; its values are not interpreted here.
     */
    private Integer flag;

    //Orgnization Identity
    public String getOrguuid() {
        return orguuid;
    }

    //System Identity
    public Integer getSysid() {
        return sysid;
    }

    public Integer getFlag() {
        return flag;
    }

    //Orgnization Identity
    public void setOrguuid(String orguuid) {
        this.firePropertyChange("orguuid", this.orguuid, orguuid);
        this.orguuid = orguuid;
    }

    //System Identity
    public void setSysid(Integer sysid) {
        this.firePropertyChange("sysid", this.sysid, sysid);
        this.sysid = sysid;
    }

    public void setFlag(Integer flag) {
        this.firePropertyChange("flag", this.flag, flag);
        this.flag = flag;
    }

    /**
     * The three properties map to ORGUUID, SYSID and FLAG, and unlike OrgDAO no key column is
     * declared.
     */
    protected void setupFields() throws DAOException {
        addField("orguuid", "ORGUUID");
        addField("sysid", "SYSID");
        addField("flag", "FLAG");
        this.setTableName("RO_SYSORG");
    }
}
