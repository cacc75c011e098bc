/*
 * Holds one record of an organization being added, changed or renamed: its uuid, its name after
 * and before the change, a flag for the kind of change, and when the change happened. It extends
 * ValueObject and only stores these values through getter and setter pairs; nothing here checks or
 * derives them.
 */
package com.bralalio.resourceone.org.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.sql.Timestamp;

/**
 * 组织更名信息
 */
public class OrgHistoryVO extends ValueObject {
  /**增改记录主键*/
	private String orguuid;
	/**组织更名后的名称*/
	private String curcnname;
	/**组织原名称*/
	private String oldcnname;
	/**组织增改标记*/
	private Integer flag;
	/**增加或删除的时间*/
	private Timestamp updatetime;

	public String getOrguuid() {
		return orguuid;
	}
	public void setOrguuid(String orguuid) {
		this.orguuid = orguuid;
	}
	public String getCurcnname() {
		return curcnname;
	}
	public void setCurcnname(String curcnname) {
		this.curcnname = curcnname;
	}
	public String getOldcnname() {
		return oldcnname;
	}
	public void setOldcnname(String oldcnname) {
		this.oldcnname = oldcnname;
	}
	public Integer getFlag() {
		return flag;
	}
	public void setFlag(Integer flag) {
		this.flag = flag;
	}
	public Timestamp getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(Timestamp updatetime) {
		this.updatetime = updatetime;
	}
}
