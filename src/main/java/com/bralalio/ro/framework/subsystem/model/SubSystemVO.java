/*
 * Holds one subsystem row as plain properties, with no checks or change events. Every property
 * left unset stays null.
 */
package com.bralalio.ro.framework.subsystem.model;

import com.bralalio.j2ee.vo.ValueObject;
import java.sql.Timestamp;

/**
 * Value object of SubSystemDAO (RO_SYSTEM).
 */
public class SubSystemVO extends ValueObject {
	private static final long serialVersionUID = 1L;

	/**
	 * Integer key. TableUtil appends a non-negative subsystem id to a base table name to find that
	 * subsystem's own copy of a table.
	 */
	private Integer sysid;
	private String sysname;
	private String sysdesc;
	/**
	 * The setter keeps the caller's Timestamp object itself, so later changes to that object show
	 * here.
	 */
	private Timestamp createtime;
	/**
	 * An Integer, so null means unset, and a caller must test for null before unboxing.
	 */
	private Integer guestenable;
	private String sysiconurl;
	private String sysprop;
	private String limitdeploynodecode;

	public Integer getSysid() {
		return sysid;
	}

	public void setSysid(Integer sysid) {
		this.sysid = sysid;
	}

	public String getSysname() {
		return sysname;
	}

	public void setSysname(String sysname) {
		this.sysname = sysname;
	}

	public String getSysdesc() {
		return sysdesc;
	}

	public void setSysdesc(String sysdesc) {
		this.sysdesc = sysdesc;
	}

	public Timestamp getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Timestamp createtime) {
		this.createtime = createtime;
	}

	public Integer getGuestenable() {
		return guestenable;
	}

	public void setGuestenable(Integer guestenable) {
		this.guestenable = guestenable;
	}

	public String getSysiconurl() {
		return sysiconurl;
	}

	public void setSysiconurl(String sysiconurl) {
		this.sysiconurl = sysiconurl;
	}

	public String getSysprop() {
		return sysprop;
	}

	public void setSysprop(String sysprop) {
		this.sysprop = sysprop;
	}

	public String getLimitdeploynodecode() {
		return limitdeploynodecode;
	}

	public void setLimitdeploynodecode(String limitdeploynodecode) {
		this.limitdeploynodecode = limitdeploynodecode;
	}

}
