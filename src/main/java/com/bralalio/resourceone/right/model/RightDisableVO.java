/*
 * Records a disable entry that ties a resource uuid, a system id and a person uuid to an Integer
 * status and a start and end time, as a plain mutable bean.
 */
package com.bralalio.resourceone.right.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.sql.Timestamp;

public class RightDisableVO extends ValueObject {

	public RightDisableVO() {
		super();
	}

	private String resuuid;
	private Integer sysid;
	private String personuuid;
	private Integer status;
	/**
	 * starttime and endtime are set independently and never compared here, and the getters return
	 * the stored Timestamp objects themselves, so mutating one through a getter changes this
	 * record.
	 */
	private Timestamp starttime;
	private Timestamp endtime;

	public String getResuuid() {
		return resuuid;
	}
	public void setResuuid(String resuuid) {
		this.resuuid = resuuid;
	}

	public Integer getSysid() {
		return sysid;
	}
	public void setSysid(Integer sysid) {
		this.sysid = sysid;
	}

	public String getPersonuuid() {
		return personuuid;
	}
	public void setPersonuuid(String personuuid) {
		this.personuuid = personuuid;
	}

	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}

	public Timestamp getStarttime() {
		return starttime;
	}
	public void setStarttime(Timestamp starttime) {
		this.starttime = starttime;
	}

	public Timestamp getEndtime() {
		return endtime;
	}
	public void setEndtime(Timestamp endtime) {
		this.endtime = endtime;
	}

}
