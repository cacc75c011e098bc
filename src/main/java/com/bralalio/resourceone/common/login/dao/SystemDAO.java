/*
 * Maps five RO_SYSTEM columns onto bean properties for a single-table DAO keyed by SYSID. Each
 * setter raises a property change carrying the old value before it overwrites the field.
 */
package com.bralalio.resourceone.common.login.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

/**
 * RO_SYSTEM, the subsystems, as login reads them: id, name, kind (SYSPROP: admin, appbs, appcs,
 * develp), whether temporary accounts may enter, and the deploy nodes it is limited to.
 */
public class SystemDAO extends DAO {
    private Integer sysid;
    private String sysname;
    private String sysprop;
    /**
     * Integer rather than int, so the property can hold null.
     */
    private Integer guestenable;
    /**
     * Held as a single string; nothing here splits it into separate node codes.
     */
    private String limitdeploynodecode;

    public Integer getSysid() {
        return sysid;
    }

    public void setSysid(Integer sysid) {
        firePropertyChange("sysid", this.sysid, sysid);
        this.sysid = sysid;
    }

    public String getSysname() {
        return sysname;
    }

    public void setSysname(String sysname) {
        firePropertyChange("sysname", this.sysname, sysname);
        this.sysname = sysname;
    }

    public String getSysprop() {
        return sysprop;
    }

    public void setSysprop(String sysprop) {
        firePropertyChange("sysprop", this.sysprop, sysprop);
        this.sysprop = sysprop;
    }

    public Integer getGuestenable() {
        return guestenable;
    }

    public void setGuestenable(Integer guestenable) {
        firePropertyChange("guestenable", this.guestenable, guestenable);
        this.guestenable = guestenable;
    }

    public String getLimitdeploynodecode() {
        return limitdeploynodecode;
    }

    public void setLimitdeploynodecode(String limitdeploynodecode) {
        firePropertyChange("limitdeploynodecode", this.limitdeploynodecode, limitdeploynodecode);
        this.limitdeploynodecode = limitdeploynodecode;
    }

    /**
     * addKey names the property sysid declared by addField, so a rename must change both. The
     * columns are unqualified since only RO_SYSTEM is read.
     */
    protected void setupFields() throws DAOException {
        addField("sysid", "SYSID");
        addField("sysname", "SYSNAME");
        addField("sysprop", "SYSPROP");
        addField("guestenable", "GUESTENABLE");
        addField("limitdeploynodecode", "LIMITDEPLOYNODECODE");
        setTableName("RO_SYSTEM");
        addKey("sysid");
    }
}
