/*
 * Links a system, by its integer id, to an organization uuid as a shortcut entry; the class only
 * stores the two values.
 */
package com.bralalio.resourceone.org.model;

import com.bralalio.j2ee.vo.ValueObject;

/**
 * 系统快捷组织
 */
public class RoSysorgshortcutVO extends ValueObject {

	/** 系统主键*/
	private Integer sysid;
	/** 组织主键*/
	private String orguuid;

	public Integer getSysid() {
		return sysid;
	}
	public void setSysid(Integer sysid) {
		this.sysid = sysid;
	}
	public String getOrguuid() {
		return orguuid;
	}
	public void setOrguuid(String orguuid) {
		this.orguuid = orguuid;
	}
}
