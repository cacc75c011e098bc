/*
 * Holds one organization's fields as read from a synchronization XML node and turns them into the
 * SDK's HrOrg. OrgsInfoManager.parseOrgInfo fills one instance per node. It sets SequenceNo,
 * SerialIndex and Status to 0 and OrgLevel to null when their tags are missing. convertToHrOrg
 * then copies the values field by field. The setters do no checks, so any field may be null when
 * conversion runs.
 */
package com.bralalio.resourceone.org.synchronization;

import com.bralalio.resourceone.sdk.extension.HrOrg;

/**
 * 组织信息类
 */
public class OrgInfo {

	/** 组织主键 */
	private String orguuid;

	/** 组织中文名name */
	private String cnname;

	/** 组织代码code */
	private String orgcode;

	/** 组织英文名 */
	private String enname;

	/** 组织联系方式 */
	private String contact;

	/** 组织等级 */
	private String orggrade;

	/** 组织属性 */
	private String orgprop;

	/** 组织层级 */
	private Integer orglevel;

	/** 序号 */
	private Integer serialindex;

	/** 备注 */
	private String memo;

	/** 父组织主键 */
	private String parentorguuid;

	/** 状态 */
	private Integer status;

	/** 层级代码 */
	private String orglevelcode;

	/** 排序号 */
	private Integer sequenceno;

	/** 组织删除标志 */
	private String deltag;

	/** 兼管组织主键 */
	private String relationOrguuid;
	
	/** 系统关联组织主键 */
	private String sysIds;
	
	public String getRelationOrguuid() {
		return relationOrguuid;
	}

	public void setRelationOrguuid(String relationOrguuid) {
		this.relationOrguuid = relationOrguuid;
	}

	/**
	 * The accessor pair is spelled getSysids/setSysids while the field is sysIds, so bean-style
	 * introspection sees the property as sysids; the value is kept as the single string read from
	 * the sysids XML tag.
	 */
	public String getSysids() {
		return sysIds;
	}

	public void setSysids(String sysids) {
		this.sysIds = sysids;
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

	public void setOrguuid(String string) {
		orguuid = string;
	}

	public void setCnname(String string) {
		cnname = string;
	}

	public void setOrgcode(String string) {
		orgcode = string;
	}

	public void setEnname(String string) {
		enname = string;
	}

	public void setContact(String string) {
		contact = string;
	}

	public void setOrggrade(String string) {
		orggrade = string;
	}

	public void setOrgprop(String string) {
		orgprop = string;
	}

	public void setOrglevel(Integer integer) {
		orglevel = integer;
	}

	public void setSerialindex(Integer integer) {
		serialindex = integer;
	}

	public void setMemo(String string) {
		memo = string;
	}

	public void setParentorguuid(String string) {
		parentorguuid = string;
	}

	public void setStatus(Integer integer) {
		status = integer;
	}

	public void setOrglevelcode(String string) {
		orglevelcode = string;
	}

	public void setSequenceno(Integer integer) {
		sequenceno = integer;
	}

	public void setDeltag(String string) {
		deltag = string;
	}

	/**
	 * 将orginfo转换成HrOrg
	 * 
	 * @return 转换后的HrOrg
	 */
	public HrOrg convertToHrOrg() throws Exception {
		// Copies every field except relationOrguuid and sysIds into a new HrOrg; several target
		// setters use other names, so parentorguuid goes to setParantUuid, serialindex to
		// setOrgSerial and status to setOrgStatus.
		HrOrg ov = new HrOrg();
		ov.setOrgUuid(this.getOrguuid());
		ov.setParantUuid(this.getParentorguuid());
		ov.setName(this.getCnname());
		ov.setEnName(this.getEnname());
		ov.setContact(this.getContact());
		ov.setDeltag(this.getDeltag());
		ov.setOrgcode(this.getOrgcode());
		ov.setOrgGrade(this.getOrggrade());
		// orglevel is null here when the XML node had no OrgLevel tag, and it is passed on as
		// null.
		ov.setOrglevel(this.getOrglevel());
		ov.setOrgLevelCode(this.getOrglevelcode());
		ov.setOrgProp(this.getOrgprop());
		ov.setOrgSerial(this.getSerialindex());
		ov.setSequenceno(this.getSequenceno());
		ov.setOrgStatus(this.getStatus());
		ov.setMemo(this.getMemo());
		
		return ov;
	}
}
