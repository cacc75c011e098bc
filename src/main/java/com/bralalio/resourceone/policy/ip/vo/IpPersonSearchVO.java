/*
 * Holds six string search criteria, each read and written only through its own getter and setter,
 * with no validation, defaults or conversion, so any field never set stays null.
 */
package com.bralalio.resourceone.policy.ip.vo;

import com.bralalio.j2ee.vo.ValueObject;

/**
 * 用来查找人员IP分配的VO
 * 
 */
public class IpPersonSearchVO extends ValueObject {
	/**
	 * Every setter below stores its argument exactly as given (no trimming, null check or format
	 * check), so callers must supply values already in the form the search needs.
	 */
	private String orguuid;
	private String isbelong;
	private String cnname;
	private String userid;
	private String ip;
	private String deltag;

	public String getOrguuid() {
		return orguuid;
	}

	public void setOrguuid(String orguuid) {
		this.orguuid = orguuid;
	}

	public String getIsbelong() {
		return isbelong;
	}

	public void setIsbelong(String isbelong) {
		this.isbelong = isbelong;
	}

	public String getCnname() {
		return cnname;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getDeltag() {
		return deltag;
	}

	public void setDeltag(String deltag) {
		this.deltag = deltag;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
}
