/*
 * Carries a position's code, an orgUuid value, its name and a remark as plain String properties.
 * The setters only store values, with no checks.
 */
package com.bralalio.resourceone.usergroup.vo;

import com.bralalio.j2ee.vo.ValueObject;

/**
 * 简单的职位信息 (PositionSearchDAO)
 */
public class SimplePositionVO extends ValueObject {
	private String code;
	private String orgUuid;
	private String name;
	private String remark;

	public String getCode() {
		return code;
	}

	public String getOrgUuid() {
		return orgUuid;
	}

	public String getName() {
		return name;
	}

	public String getRemark() {
		return remark;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setOrgUuid(String orgUuid) {
		this.orgUuid = orgUuid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
