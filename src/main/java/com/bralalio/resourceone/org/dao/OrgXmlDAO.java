/*
 * Holds one row of the RO_ORG organization table as a bean on top of the DAO base class. Each
 * setter reports the property name, the value still in the field and the incoming value through
 * firePropertyChange, and only then stores the new value. setupFields links each property to its
 * column and names the table and its key column. The property names passed to firePropertyChange
 * and to addField are the same strings, one for each field.
 */
package com.bralalio.resourceone.org.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

import java.sql.Connection;

public class OrgXmlDAO extends DAO {

	/**
	 * Row identifier; setupFields names its column ORGUUID as the table key.
	 */
	private String orguuid;
	private String cnname;
	private String orgcode;
	private String enname;
	private String contact;
	private String orggrade;
	private String orgprop;
	private Integer orglevel;
	private Integer serialindex;
	private String memo;
	/**
	 * OrgADRefHandler looks this value up as the orguuid of the parent row, and keeps walking
	 * upward until it equals OrgConstants.TopUUID.
	 */
	private String parentorguuid;
	private Integer status;
	/**
	 * The SQL handlers in this package build their prefix substrings over this column,
	 * OrglevelCode.
	 */
	private String orglevelcode;
	private Integer sequenceno;
	private String deltag;

	public String getOrguuid() {
		return orguuid;
	}

	public void setOrguuid(String orguuid) {
		// The notification goes out before the assignment, so the old value passed is the one
		// still held; swapping the two lines would report the new value as both old and new.
		this.firePropertyChange("orguuid", this.orguuid, orguuid);
		this.orguuid = orguuid;
	}

	public String getCnname() {
		return cnname;
	}

	public void setCnname(String cnname) {
		this.firePropertyChange("cnname", this.cnname, cnname);
		this.cnname = cnname;
	}

	public String getOrgcode() {
		return orgcode;
	}

	public void setOrgcode(String orgcode) {
		this.firePropertyChange("orgcode", this.orgcode, orgcode);
		this.orgcode = orgcode;
	}

	public String getEnname() {
		return enname;
	}

	public void setEnname(String enname) {
		this.firePropertyChange("enname", this.enname, enname);
		this.enname = enname;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.firePropertyChange("contact", this.contact, contact);
		this.contact = contact;
	}

	public String getOrggrade() {
		return orggrade;
	}

	public void setOrggrade(String orggrade) {
		this.firePropertyChange("orggrade", this.orggrade, orggrade);
		this.orggrade = orggrade;
	}

	public String getOrgprop() {
		return orgprop;
	}

	public void setOrgprop(String orgprop) {
		this.firePropertyChange("orgprop", this.orgprop, orgprop);
		this.orgprop = orgprop;
	}

	public Integer getOrglevel() {
		return orglevel;
	}

	public void setOrglevel(Integer orglevel) {
		this.firePropertyChange("orglevel", this.orglevel, orglevel);
		this.orglevel = orglevel;
	}

	public Integer getSerialindex() {
		return serialindex;
	}

	public void setSerialindex(Integer serialindex) {
		this.firePropertyChange("serialindex", this.serialindex, serialindex);
		this.serialindex = serialindex;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.firePropertyChange("memo", this.memo, memo);
		this.memo = memo;
	}

	public String getParentorguuid() {
		return parentorguuid;
	}

	public void setParentorguuid(String parentorguuid) {
		this.firePropertyChange("parentorguuid", this.parentorguuid,
				parentorguuid);
		this.parentorguuid = parentorguuid;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.firePropertyChange("status", this.status, status);
		this.status = status;
	}

	public String getOrglevelcode() {
		return orglevelcode;
	}

	public void setOrglevelcode(String orglevelcode) {
		this.firePropertyChange("orglevelcode", this.orglevelcode, orglevelcode);
		this.orglevelcode = orglevelcode;
	}

	public Integer getSequenceno() {
		return sequenceno;
	}

	public void setSequenceno(Integer sequenceno) {
		this.firePropertyChange("sequenceno", this.sequenceno, sequenceno);
		this.sequenceno = sequenceno;
	}

	public String getDeltag() {
		return deltag;
	}

	public void setDeltag(String deltag) {
		this.firePropertyChange("deltag", this.deltag, deltag);
		this.deltag = deltag;
	}

	/**
	 * Each addField call takes the lower-case bean property name first and the upper-case column
	 * name second. setTableName, addKey and addUUID come after all fields are registered, and
	 * addKey and addUUID both name ORGUUID.
	 */
	protected void setupFields() throws DAOException {

		addField("orguuid", "ORGUUID");
		addField("cnname", "CNNAME");
		addField("orgcode", "ORGCODE");
		addField("enname", "ENNAME");
		addField("contact", "CONTACT");
		addField("orggrade", "ORGGRADE");
		addField("orgprop", "ORGPROP");
		addField("orglevel", "ORGLEVEL");
		addField("serialindex", "SERIALINDEX");
		addField("memo", "MEMO");
		addField("parentorguuid", "PARENTORGUUID");
		addField("status", "STATUS");
		addField("orglevelcode", "ORGLEVELCODE");
		addField("sequenceno", "SEQUENCENO");
		addField("deltag", "DELTAG");
		this.setTableName("RO_ORG");
		this.addKey("ORGUUID");
		this.addUUID("ORGUUID");

	}

	/**
	 * Hands the JDBC connection to the DAO base class; the no-argument constructor below passes
	 * none.
	 */
	public OrgXmlDAO(Connection connection) {
		super(connection);

	}

	public OrgXmlDAO() {

	}

}
