/*
 * Holds one user group as a plain mutable bean: each setter stores its argument unchanged and each
 * getter returns it, with no validation, and toString gives a short summary.
 */
package com.bralalio.resourceone.sdk.framework;

/**
 * 人员组（用户组）：RO_USERGROUP 的一行。
 */
public class PersonGroup implements Entity {
	private static final long serialVersionUID = 1L;

	/**
	 * Every field is an object type rather than a primitive, so each stays null until its setter
	 * is called.
	 */
	private Integer id;
	private Integer sysId;
	private String name;
	private String description;
	private String formula;
	private java.sql.Timestamp createTime;
	private Integer flag;
	private String groupState;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getSysId() {
		return sysId;
	}

	public void setSysId(Integer sysId) {
		this.sysId = sysId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public java.sql.Timestamp getCreateTime() {
		return createTime;
	}

	/**
	 * The given Timestamp object is stored as is, and the getter returns that same object.
	 */
	public void setCreateTime(java.sql.Timestamp createTime) {
		this.createTime = createTime;
	}

	public Integer getFlag() {
		return flag;
	}

	public void setFlag(Integer flag) {
		this.flag = flag;
	}

	public String getGroupState() {
		return groupState;
	}

	public void setGroupState(String groupState) {
		this.groupState = groupState;
	}

	/**
	 * Only id, sysId and name are printed, and a null field appears as null, so a fresh group
	 * gives PersonGroup[id=null,sysId=null,name=null].
	 */
	public String toString() {
		return new StringBuffer("PersonGroup[").append("id=").append(id).append(",sysId=").append(sysId).append(",name=").append(name).append("]").toString();
	}

}
