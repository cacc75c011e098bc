/*
 * Maps one RO_ORG row to a bean for the DAO base class. setupFields binds each mapped property to
 * its column and makes orguuid the key. Each mapped setter reports the old and new value through
 * firePropertyChange before storing the new one. Callers fill an instance with values or criteria,
 * attach a connection and hand it to the base operations. For example, UpdateOrgParentServlet sets
 * the key and a new parent, then calls update.
 */
package com.bralalio.resourceone.org.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

/**
 * 该类记录组织基本数据库操作
 * @see com.bralalio.j2ee.dao.DAO
 */

public class OrgDAO
        extends DAO {
    private String orguuid;
    private String cnname;
    private String orgcode;
    private String enname;
    private String contact;
    private String orggrade;
    private String orgprop;
    /**
     * Numeric columns use Integer, so a property never set stays null rather than 0.
     */
    private Integer orglevel;
    private Integer serialindex;
    private String memo;
    private String parentorguuid;
    private Integer status;
    private String orglevelcode;
    private Integer sequenceno;
    private String deltag;
	/**
	 * relationOrguuid and sysIds are not bound in setupFields and their setters fire no property
	 * change, so they live only on the object.
	 */
	private String relationOrguuid;
	private String sysIds;
	
	public String getRelationOrguuid() {
		return relationOrguuid;
	}
	public void setRelationOrguuid(String relationOrguuid) {
		this.relationOrguuid = relationOrguuid;
	}
	public String getSysids() {
		return sysIds;
	}
	public void setSysids(String sysIds) {
		this.sysIds = sysIds;
	}


    /**
     * Leaves every property null; callers set only the ones they need.
     */
    public OrgDAO() {
    }

    /**
     * The orgs under a parent: the parent is set as a criterion (the org trees list each node's
     * children with it).
     */
    public OrgDAO(String parentorguuid) {
        // Goes through the setter, so the parent is reported through firePropertyChange like any
        // other set property.
        setParentorguuid(parentorguuid);
    }

    public String getOrguuid() {
        return orguuid;

    }

    public String getCnname() {
        return cnname;
    }

    public String getOrgcode() {
        return orgcode;
    }

    public String getEnname() {
        return enname;
    }

    public String getContact() {
        return contact;
    }

    public String getOrggrade() {
        return orggrade;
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

    public String getDeltag() {
        return deltag;
    }

    public void setOrguuid(String orguuid) {
        // The field still holds the previous value here, which is passed as the old one; on a
        // fresh object that is null.
        firePropertyChange("orguuid", this.orguuid, orguuid);
        this.orguuid = orguuid;
    }

    public void setCnname(String cnname) {
        firePropertyChange("cnname", this.cnname, cnname);
        this.cnname = cnname;
    }

    public void setOrgcode(String orgcode) {
        firePropertyChange("orgcode", this.orgcode, orgcode);
        this.orgcode = orgcode;
    }

    public void setEnname(String enname) {
        firePropertyChange("enname", this.enname, enname);
        this.enname = enname;
    }

    public void setContact(String contact) {
        firePropertyChange("contact", this.contact, contact);
        this.contact = contact;
    }

    public void setOrggrade(String orggrade) {
        firePropertyChange("orggrade", this.orggrade, orggrade);
        this.orggrade = orggrade;
    }

    public void setOrgprop(String orgprop) {
        firePropertyChange("orgprop", this.orgprop, orgprop);
        this.orgprop = orgprop;
    }

    public void setOrglevel(Integer orglevel) {
        firePropertyChange("orglevel", this.orglevel, orglevel);
        this.orglevel = orglevel;
    }

    public void setSerialindex(Integer serialindex) {
        firePropertyChange("serialindex", this.serialindex, serialindex);
        this.serialindex = serialindex;
    }

    public void setMemo(String memo) {
        firePropertyChange("memo", this.memo, memo);
        this.memo = memo;
    }

    public void setParentorguuid(String parentorguuid) {
        firePropertyChange("parentorguuid", this.parentorguuid, parentorguuid);
        this.parentorguuid = parentorguuid;
    }

    public void setStatus(Integer status) {
        firePropertyChange("status", this.status, status);
        this.status = status;
    }

    public void setOrglevelcode(String orglevelcode) {
        firePropertyChange("orglevelcode", this.orglevelcode, orglevelcode);
        this.orglevelcode = orglevelcode;
    }

    public void setSequenceno(Integer sequenceno) {
        firePropertyChange("sequenceno", this.sequenceno, sequenceno);
        this.sequenceno = sequenceno;
    }

    public void setDeltag(String deltag) {
        firePropertyChange("deltag", this.deltag, deltag);
        this.deltag = deltag;
    }

    // 将数据库字段与代码中的变量绑定
    protected void setupFields() throws DAOException {
        // Each property name equals the name the matching setter passes to firePropertyChange, and
        // each column is an unqualified column of the table set below.
        this.addField("orguuid", "ORGUUID");
        this.addField("cnname", "CNNAME");
        this.addField("orgcode", "ORGCODE");
        this.addField("enname", "ENNAME");
        this.addField("contact", "CONTACT");
        this.addField("orggrade", "ORGGRADE");
        this.addField("orgprop", "ORGPROP");
        this.addField("orglevel", "ORGLEVEL");
        this.addField("serialindex", "SERIALINDEX");
        this.addField("memo", "MEMO");
        this.addField("parentorguuid", "PARENTORGUUID");
        this.addField("status", "STATUS");
        this.addField("orglevelcode", "ORGLEVELCODE");
        this.addField("sequenceno", "SEQUENCENO");
        this.addField("deltag", "DELTAG");
        // The one table for every column bound above.
        this.setTableName("RO_ORG");
        // orguuid is the only key field, so a row is identified by its uuid alone.
        this.addKey("orguuid");
    }
}
