/*
 * Holds one organization as a serializable bean that EntityManager returns and that callers fill
 * in as query conditions, with an optional list of extended attributes. The uuid has two names:
 * getOrgUuid and getUuid read the same orgUuid field, and setOrgUuid and setUuid both write it.
 * toString prints only the uuid, the name and the level code.
 */
package com.bralalio.resourceone.sdk.framework;

import com.bralalio.resourceone.sdk.extension.ExtendedAttributeList;

/**
 * 组织机构：RO_ORG 的一行（name 即 CNNAME，parantUuid 即 PARENTORGUUID，orgSerial 即 SERIALINDEX，orgStatus 即 STATUS），另带逻辑扩展属性。
 */
public class Organization implements Entity {
	/**
	 * Fixed at 1; Java serialization rejects a stream whose recorded value differs from this
	 * class's value.
	 */
	private static final long serialVersionUID = 1L;

	private String orgUuid;
	private String name;
	private String enName;
	private String orgcode;
	private String contact;
	private String orgGrade;
	private String orgProp;
	/**
	 * Boxed, like orgSerial, orgStatus and sequenceno, so an unset value stays null rather than 0;
	 * unboxing a null one throws NullPointerException.
	 */
	private Integer orglevel;
	private Integer orgSerial;
	private String memo;
	/**
	 * For a top-level organization this holds Constants.TopUUID.
	 */
	private String parantUuid;
	private Integer orgStatus;
	private String orgLevelCode;
	private Integer sequenceno;
	private String deltag;
	/**
	 * Null until set, because nothing here creates a list, so callers must check it before calling
	 * get or put.
	 */
	private ExtendedAttributeList extendedAttributes;

	public String getOrgUuid() {
		return orgUuid;
	}

	public void setOrgUuid(String orgUuid) {
		this.orgUuid = orgUuid;
	}

	/** The same as getOrgUuid (RoActionRecord reads the logged-in user's orgs by it). */
	public String getUuid() {
		return orgUuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEnName() {
		return enName;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}

	public String getOrgcode() {
		return orgcode;
	}

	public void setOrgcode(String orgcode) {
		this.orgcode = orgcode;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getOrgGrade() {
		return orgGrade;
	}

	public void setOrgGrade(String orgGrade) {
		this.orgGrade = orgGrade;
	}

	public String getOrgProp() {
		return orgProp;
	}

	public void setOrgProp(String orgProp) {
		this.orgProp = orgProp;
	}

	public Integer getOrglevel() {
		return orglevel;
	}

	public void setOrglevel(Integer orglevel) {
		this.orglevel = orglevel;
	}

	public Integer getOrgSerial() {
		return orgSerial;
	}

	public void setOrgSerial(Integer orgSerial) {
		this.orgSerial = orgSerial;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getParantUuid() {
		return parantUuid;
	}

	public void setParantUuid(String parantUuid) {
		this.parantUuid = parantUuid;
	}

	public Integer getOrgStatus() {
		return orgStatus;
	}

	public void setOrgStatus(Integer orgStatus) {
		this.orgStatus = orgStatus;
	}

	public String getOrgLevelCode() {
		return orgLevelCode;
	}

	public void setOrgLevelCode(String orgLevelCode) {
		this.orgLevelCode = orgLevelCode;
	}

	public Integer getSequenceno() {
		return sequenceno;
	}

	public void setSequenceno(Integer sequenceno) {
		this.sequenceno = sequenceno;
	}

	public String getDeltag() {
		return deltag;
	}

	public void setDeltag(String deltag) {
		this.deltag = deltag;
	}

	public ExtendedAttributeList getExtendedAttributes() {
		return extendedAttributes;
	}

	/**
	 * Stores the given list itself; later puts through that list show up here.
	 */
	public void setExtendedAttributes(ExtendedAttributeList extendedAttributes) {
		this.extendedAttributes = extendedAttributes;
	}

	/** The organization's uuid under its generic name (same as orgUuid). */
	public void setUuid(String uuid) {
		this.orgUuid = uuid;
	}

	public String toString() {
		// A null field prints as null, so a new Organization gives
		// Organization[orgUuid=null,name=null,orgLevelCode=null].
		return new StringBuffer("Organization[").append("orgUuid=").append(orgUuid).append(",name=").append(name).append(",orgLevelCode=").append(orgLevelCode).append("]").toString();
	}

}
