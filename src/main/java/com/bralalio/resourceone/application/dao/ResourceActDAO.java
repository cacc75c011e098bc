/*
 * Holds one row of RO_RESACT, an action tied to a resource by resuuid, as a bean. Each setter
 * fires a change event with the old field value before assigning. setupFields maps the six
 * properties to their columns, names the table and sets actid as key. actid is not marked
 * auto-incremented; ResourceActSearchDAO's maxid mode reads the current largest ACTID.
 */
package com.bralalio.resourceone.application.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class ResourceActDAO extends DAO{
    private Integer actid;
    /**
     * Same name as RO_MODULERES's key column RESUUID, which links each action row to a module
     * resource row.
     */
    private String resuuid;
    private String actname;
    private String actcode;
    private String acturl;
    private String remark;
    /**
     * No-argument constructor only; unlike RoAppAppadminDAO, there is no variant that takes a
     * Connection.
     */
    public ResourceActDAO() {
    }

    public Integer getActid() {
        return actid;
    }

    public String getResuuid() {
        return resuuid;
    }

    public String getActname() {
        return actname;
    }

    public String getActcode() {
        return actcode;
    }

    public String getActurl() {
        return acturl;
    }

    public String getRemark() {
        return remark;
    }

    public void setActid(Integer actid) {
        // The old value is read from the field before the next line replaces it, so the event
        // carries both values.
        this.firePropertyChange("actid",this.actid,actid);
        this.actid = actid;
    }

    public void setResuuid(String resuuid) {
        this.firePropertyChange("resuuid",this.resuuid,resuuid);
        this.resuuid = resuuid;
    }

    public void setActname(String actname) {
        this.firePropertyChange("actname",this.actname,actname);
        this.actname = actname;
    }

    public void setActcode(String actcode) {
        this.firePropertyChange("actcode",this.actcode,actcode);
        this.actcode = actcode;
    }

    public void setActurl(String acturl) {
        this.firePropertyChange("acturl",this.acturl,acturl);
        this.acturl = acturl;
    }

    public void setRemark(String remark) {
        this.firePropertyChange("remark",this.remark,remark);
        this.remark = remark;
    }

    protected void setupFields() throws DAOException {
        addField("actid", "ACTID"); //$NON-NLS-1$ //$NON-NLS-2$
        addField("resuuid", "RESUUID"); //$NON-NLS-1$ //$NON-NLS-2$
        addField("actname", "ACTNAME"); //$NON-NLS-1$ //$NON-NLS-2$
        addField("actcode", "ACTCODE"); //$NON-NLS-1$ //$NON-NLS-2$
        addField("acturl", "ACTURL"); //$NON-NLS-1$ //$NON-NLS-2$
        addField("remark", "REMARK"); //$NON-NLS-1$ //$NON-NLS-2$
        setTableName("RO_RESACT"); //$NON-NLS-1$
        // The key is named in property form, actid.
        this.addKey("actid"); //$NON-NLS-1$
    }
}
