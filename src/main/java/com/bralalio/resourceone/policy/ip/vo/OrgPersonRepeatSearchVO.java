/*
 * Carries five string criteria, the same fields as IpPersonSearchVO except ip, through plain
 * getters and setters, so an unset field stays null.
 */
package com.bralalio.resourceone.policy.ip.vo;

import com.bralalio.j2ee.vo.ValueObject;

public class OrgPersonRepeatSearchVO extends ValueObject {

	/**
	 * None of these fields is initialised or checked, and each setter stores its argument exactly
	 * as given, null or empty included.
	 */
	private String cnname;
	private String userid;
	private String deltag;
	private String orguuid;
	private String isbelong;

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
}
