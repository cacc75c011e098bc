/*
 * Holds one module as a plain bean: every setter stores its argument unchanged and every getter
 * returns it, with no checks on the numeric flags or the URL.
 */
package com.bralalio.resourceone.sdk.right;

import com.bralalio.resourceone.sdk.framework.Entity;

/**
 * 模块：RO_MODULE 的一行。
 */
public class Module implements Entity {
	private static final long serialVersionUID = 1L;

	private String muuid;
	private String cnname;
	private String enname;
	/**
	 * Stored exactly as given, and no format is checked.
	 */
	private String navurl;
	private Integer serialindex;
	/**
	 * enabled, needright and adminflag are Integer fields rather than booleans, so any number, or
	 * null, can be stored in them.
	 */
	private Integer enabled;
	private Integer needright;
	private Integer adminflag;
	private String memo;

	public String getMuuid() {
		return muuid;
	}

	public void setMuuid(String muuid) {
		this.muuid = muuid;
	}

	public String getCnname() {
		return cnname;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public String getEnname() {
		return enname;
	}

	public void setEnname(String enname) {
		this.enname = enname;
	}

	public String getNavurl() {
		return navurl;
	}

	public void setNavurl(String navurl) {
		this.navurl = navurl;
	}

	public Integer getSerialindex() {
		return serialindex;
	}

	public void setSerialindex(Integer serialindex) {
		this.serialindex = serialindex;
	}

	public Integer getEnabled() {
		return enabled;
	}

	public void setEnabled(Integer enabled) {
		this.enabled = enabled;
	}

	public Integer getNeedright() {
		return needright;
	}

	public void setNeedright(Integer needright) {
		this.needright = needright;
	}

	public Integer getAdminflag() {
		return adminflag;
	}

	public void setAdminflag(Integer adminflag) {
		this.adminflag = adminflag;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	/**
	 * Only muuid and cnname are printed, so a new instance gives Module[muuid=null,cnname=null].
	 */
	public String toString() {
		return new StringBuffer("Module[").append("muuid=").append(muuid).append(",cnname=").append(cnname).append("]").toString();
	}

}
