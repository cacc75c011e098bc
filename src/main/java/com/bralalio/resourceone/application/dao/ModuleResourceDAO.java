/*
 * Holds one row of RO_MODULERES, a module's resource, as a bean. Each setter passes the previous
 * field value and the new argument to firePropertyChange before assigning. setupFields maps the
 * fourteen properties to their columns and names the table and its key. ModuleResourceSearchDAO
 * selects the same fourteen columns and repeats this mapping, so both classes describe one row
 * shape.
 */
package com.bralalio.resourceone.application.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

import java.sql.Timestamp;

public class ModuleResourceDAO extends DAO{
    private String resuuid;
    private String muuid;
    private String resourcecode;
    private String cnname;
    private String memo;
    /**
     * Kept as java.sql.Timestamp, the JDBC type for date-and-time values, so it can be bound and
     * read without conversion.
     */
    private Timestamp createtime;
    private String version;
    private String resurl;
    /**
     * ModuleResourceSearchDAO's searchchild mode selects rows whose RESPARENTUUID equals a given
     * resuuid, so this column holds another row's resuuid.
     */
    private String resparentuuid;
    /**
     * ModuleResourceSearchDAO filters this code by prefix with LIKE and by a length window, and
     * orders the notincludeself listing by it.
     */
    private String resourcelevelcode;
    private String status;
    private Integer serialIndex;
    private String entryflag;
    /**
     * functionEntryFlag is the one property whose column name differs from it: it is stored in
     * FENTRYFLAG.
     */
    private String functionEntryFlag;    

    

    public String getResuuid() {
        return resuuid;
    }

    public String getMuuid() {
        return muuid;
    }

    public String getResourcecode() {
        return resourcecode;
    }

    public String getCnname() {
        return cnname;
    }

    public String getMemo() {
        return memo;
    }

    public Timestamp getCreatetime() {
        return createtime;
    }

    public String getVersion() {
        return version;
    }

    public String getResurl() {
        return resurl;
    }

    public String getResparentuuid() {
        return resparentuuid;
    }

    public String getResourcelevelcode() {
        return resourcelevelcode;
    }

    public String getStatus() {
        return status;
    }

    public Integer getSerialIndex() {
        return serialIndex;
    }

    public String getFunctionEntryFlag() {
        return functionEntryFlag;
    }

    public void setFunctionEntryFlag(String functionEntryFlag) {
        // As in every setter here, the event fires while the field still holds the old value.
        this.firePropertyChange("functionEntryFlag",this.functionEntryFlag,functionEntryFlag);
        this.functionEntryFlag = functionEntryFlag;
    }

    public void setResuuid(String resuuid) {
        this.firePropertyChange("resuuid", this.resuuid, resuuid);
        this.resuuid = resuuid;
    }

    public void setMuuid(String muuid) {
        this.firePropertyChange("muuid", this.muuid, muuid);
        this.muuid = muuid;
    }

    public void setResourcecode(String resourcecode) {
        this.firePropertyChange("resourcecode", this.resourcecode, resourcecode);
        this.resourcecode = resourcecode;
    }

    public void setCnname(String cnname) {
        this.firePropertyChange("cnname", this.cnname, cnname);
        this.cnname = cnname;
    }

    public void setMemo(String memo) {
        this.firePropertyChange("memo", this.memo, memo);
        this.memo = memo;
    }

    public void setCreatetime(Timestamp createtime) {
        this.firePropertyChange("createtime", this.createtime, createtime);
        this.createtime = createtime;
    }

    public void setVersion(String version) {
        this.firePropertyChange("version", this.version, version);
        this.version = version;
    }

    public void setResurl(String resurl) {
        this.firePropertyChange("resurl", this.resurl, resurl);
        this.resurl = resurl;
    }

    public void setResparentuuid(String resparentuuid) {
        this.firePropertyChange("resparentuuid", this.resparentuuid,
                                resparentuuid);
        this.resparentuuid = resparentuuid;
    }

    public void setResourcelevelcode(String resourcelevelcode) {
        this.firePropertyChange("resourcelevelcode", this.resourcelevelcode,
                                resourcelevelcode);
        this.resourcelevelcode = resourcelevelcode;
    }

    public void setStatus(String status) {
        this.firePropertyChange("status", this.status, status);
        this.status = status;
    }

    public void setSerialIndex(Integer serialIndex) {
        this.firePropertyChange("serialIndex", this.serialIndex, serialIndex);
        this.serialIndex = serialIndex;
    }

    public String getEntryflag() {
        return entryflag;
    }

    public void setEntryflag(String entryflag) {
        this.firePropertyChange("entryflag",this.entryflag,entryflag);
        this.entryflag = entryflag;
    }

    /**
     * Pairs each property with its RO_MODULERES column; the property strings match those passed to
     * firePropertyChange in the setters.
     */
    protected void setupFields() throws DAOException {
        addField("resuuid", "RESUUID"); //$NON-NLS-1$
        addField("muuid", "MUUID"); //$NON-NLS-1$
        addField("resourcecode", "RESOURCECODE"); //$NON-NLS-1$
        addField("cnname", "CNNAME"); //$NON-NLS-1$
        addField("memo", "MEMO"); //$NON-NLS-1$
        addField("createtime", "CREATETIME"); //$NON-NLS-1$
        addField("version", "VERSION"); //$NON-NLS-1$
        addField("resurl", "RESURL"); //$NON-NLS-1$
        addField("resparentuuid", "RESPARENTUUID"); //$NON-NLS-1$
        addField("resourcelevelcode", "RESOURCELEVELCODE"); //$NON-NLS-1$
        addField("status", "STATUS"); //$NON-NLS-1$
        addField("entryflag","ENTRYFLAG");
        addField("serialIndex", "SERIALINDEX");    
        // The column is FENTRYFLAG, so hand-written SQL against this table must use that name, as
        // ModuleResourceSearchDAO's SELECT lists do.
        addField("functionEntryFlag","FENTRYFLAG");
        setTableName("RO_MODULERES"); //$NON-NLS-1$
        // The key is given in column form RESUUID. Unlike ModuleGroupDAO, no property is marked
        // auto-incremented.
        this.addKey("RESUUID"); //$NON-NLS-1$
    }
}
