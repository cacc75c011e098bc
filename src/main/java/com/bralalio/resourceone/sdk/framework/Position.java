/*
 * Holds one position as a plain bean whose setters and getters store and return values unchanged,
 * with no checks.
 */
package com.bralalio.resourceone.sdk.framework;

/**
 * 职务（岗位）：RO_POSITION 的一行。
 */
public class Position implements Entity {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private String code;
	private String orgUuid;
	private String name;
	private String remark;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getOrgUuid() {
		return orgUuid;
	}

	public void setOrgUuid(String orgUuid) {
		this.orgUuid = orgUuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Only id, code and name are printed, so id 3, code P01 and no name give
	 * Position[id=3,code=P01,name=null].
	 */
	public String toString() {
		return new StringBuffer("Position[").append("id=").append(id).append(",code=").append(code).append(",name=").append(name).append("]").toString();
	}

}
