/*
 * Maps one RO_ORG row to properties, with ORGUUID as the key, for the base DAO to read and write.
 * Each setter passes the property name with the old and new value to firePropertyChange before
 * storing the new value.
 */
package com.bralalio.resourceone.right.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

/**
 *
 * <p>Title: 机构属性</p>
 *
 */

public class OrgDAO extends DAO {
    /**
     * Key column ORGUUID; every field maps one to one to a column of the same name in setupFields.
     */
    private String orguuid;
    private String cnname;
    private String enname;
    private String contact;
    private String orgprop;
    private Integer orglevel;
    private Integer serialindex;
    private String memo;
    private String parentorguuid;
    private Integer status;
    private String orglevelcode;
    private Integer sequenceno;

    /**
     * Getters only return the field; change events come from the setters alone.
     */
    public String getOrguuid() {
        return orguuid;
    }

    public String getCnname() {
        return cnname;
    }

    public String getEnname() {
        return enname;
    }

    public String getContact() {
        return contact;
    }

    public String getOrgprop() {
        return orgprop;
    }

    public Integer getOrglevel() {
        return orglevel;
    }

    public Integer getSerialindex() {
        return serialindex;
    }

    public String getMemo() {
        return memo;
    }

    public String getParentorguuid() {
        return parentorguuid;
    }

    public Integer getStatus() {
        return status;
    }

    public String getOrglevelcode() {
        return orglevelcode;
    }

    public Integer getSequenceno() {
        return sequenceno;
    }

    public void setOrguuid(String orguuid) {
        // firePropertyChange must come before the assignment: swapped, the old and new values
        // passed would be identical. The name string matches the one given to addField.
        this.firePropertyChange("orguuid", this.orguuid, orguuid);
        this.orguuid = orguuid;
    }

    public void setCnname(String cnname) {
        this.firePropertyChange("cnname", this.cnname, cnname);
        this.cnname = cnname;
    }

    public void setEnname(String enname) {
        this.firePropertyChange("enname", this.enname, enname);
        this.enname = enname;
    }

    public void setContact(String contact) {
        this.firePropertyChange("contact", this.contact, contact);
        this.contact = contact;
    }

    public void setOrgprop(String orgprop) {
        this.firePropertyChange("orgprop", this.orgprop, orgprop);
        this.orgprop = orgprop;
    }

    public void setOrglevel(Integer orglevel) {
        this.firePropertyChange("orglevel", this.orglevel, orglevel);
        this.orglevel = orglevel;
    }

    public void setSerialindex(Integer serialindex) {
        this.firePropertyChange("serialindex", this.serialindex, serialindex);
        this.serialindex = serialindex;
    }

    public void setMemo(String memo) {
        this.firePropertyChange("memo", this.memo, memo);
        this.memo = memo;
    }

    public void setParentorguuid(String parentorguuid) {
        this.firePropertyChange("parentorguuid", this.parentorguuid, parentorguuid);
        this.parentorguuid = parentorguuid;
    }

    public void setStatus(Integer status) {
        this.firePropertyChange("status", this.status, status);
        this.status = status;
    }

    public void setOrglevelcode(String orglevelcode) {
        this.firePropertyChange("orglevelcode", this.orglevelcode, orglevelcode);
        this.orglevelcode = orglevelcode;
    }

    public void setSequenceno(Integer sequenceno) {
        this.firePropertyChange("sequenceno", this.sequenceno, sequenceno);
        this.sequenceno = sequenceno;
    }

    /**
     * Each addField pairs a property name used by the setters with a column, so renaming a
     * property means changing both places.
     */
    protected void setupFields() throws DAOException {
        addField("orguuid", "ORGUUID");
        addField("cnname", "CNNAME");
        addField("enname", "ENNAME");
        addField("contact", "CONTACT");
        addField("orgprop", "ORGPROP");
        addField("orglevel", "ORGLEVEL");
        addField("serialindex", "SERIALINDEX");
        addField("memo", "MEMO");
        addField("parentorguuid", "PARENTORGUUID");
        addField("status", "STATUS");
        addField("orglevelcode", "ORGLEVELCODE");
        addField("sequenceno", "SEQUENCENO");
        // All twelve mapped columns belong to RO_ORG.
        this.setTableName("RO_ORG");
        // ORGUUID is the only key declared.
        addKey("ORGUUID");
    }
}
