/*
 * Carries an organization's uuid, Chinese and English names and an Integer status as plain
 * properties. The setters only store values, with no checks and no change events.
 */
package com.bralalio.resourceone.usergroup.vo;

import com.bralalio.j2ee.vo.ValueObject;

/**
 * 简单的组织信息 (OrgSearchDAO)
 */
public class SimpleOrgVO extends ValueObject {
	private String uuid;
	private String cnName;
	private String enName;
	private Integer status;

	public String getUuid() {
		return uuid;
	}

	public String getCnName() {
		return cnName;
	}

	public String getEnName() {
		return enName;
	}

	public Integer getStatus() {
		return status;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setCnName(String cnName) {
		this.cnName = cnName;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
}
