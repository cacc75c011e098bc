/*
 * Holds one user-group row as plain properties, with no checks or change events. Unset properties
 * stay null.
 */
package com.bralalio.ro.framework.usergroup.model;

import com.bralalio.j2ee.vo.ValueObject;
import java.sql.Timestamp;

/**
 * Value object of UsergroupDAO (RO_USERGROUP).
 */
public class UsergroupVO extends ValueObject {
	private static final long serialVersionUID = 1L;

	private Integer groupId;
	/**
	 * The subsystem the group belongs to. A null or negative id makes TableUtil.getTableName fall
	 * back to the shared base table instead of base + "_" + sysid.
	 */
	private Integer sysId;
	private String name;
	private String description;
	private String formula;
	private Timestamp createTime;
	/**
	 * flag is an Integer and state a String; nothing here limits either to a set of values.
	 */
	private Integer flag;
	private String state;

	public Integer getGroupId() {
		return groupId;
	}

	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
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

	public Timestamp getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public Integer getFlag() {
		return flag;
	}

	public void setFlag(Integer flag) {
		this.flag = flag;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

}
