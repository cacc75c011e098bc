/*
 * Carries a Person plus a password, an org uuid and an exInfos map for the extension processors.
 * The copy constructor moves the Person fields across one setter at a time, so later scalar
 * changes on the copy leave the source alone.
 */
package com.bralalio.resourceone.sdk.extension;

import com.bralalio.resourceone.sdk.framework.Person;

import java.util.HashMap;
import java.util.Map;

/**
 * 交给人员/组织扩展处理器的人员：Person 加上管理操作携带的信息（密码、机构、职级等）和
 * 附加信息表 exInfos。
 */
public class HrPerson extends Person {
	private static final long serialVersionUID = 1L;

	private String password;
	private String orgUUID;
	/**
	 * Starts empty, so callers can put entries straight away; setExInfos may replace it, even with
	 * null.
	 */
	private Map exInfos = new HashMap();

	public HrPerson() {
	}

	/** A copy of the person's fields. */
	public HrPerson(Person person) {
		setUuid(person.getUuid());
		setFullName(person.getFullName());
		setEnName(person.getEnName());
		setFirstName(person.getFirstName());
		setLastName(person.getLastName());
		setLoginName(person.getLoginName());
		setIdnum(person.getIdnum());
		setSex(person.getSex());
		setHometel(person.getHometel());
		setOfficetel(person.getOfficetel());
		setHomefax(person.getHomefax());
		setOfficefax(person.getOfficefax());
		setMobile(person.getMobile());
		setPager(person.getPager());
		setEmail1(person.getEmail1());
		setEmail2(person.getEmail2());
		setCountry(person.getCountry());
		setConnectaddr(person.getConnectaddr());
		setZip(person.getZip());
		setOtherinfo(person.getOtherinfo());
		setCardcode(person.getCardcode());
		setMarrycode(person.getMarrycode());
		setPcode(person.getPcode());
		setProvinceid(person.getProvinceid());
		setCityid(person.getCityid());
		setEducode(person.getEducode());
		setDegreecode(person.getDegreecode());
		setSequenceno(person.getSequenceno());
		setJob(person.getJob());
		setPersoncode(person.getPersoncode());
		setAliasname(person.getAliasname());
		// Passes the same ExtendedAttributeList object rather than a new one, so put calls through
		// either person change both.
		setExtendedAttributes(person.getExtendedAttributes());
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getOrgUUID() {
		return orgUUID;
	}

	public void setOrgUUID(String orgUUID) {
		this.orgUUID = orgUUID;
	}

	public Map getExInfos() {
		return exInfos;
	}

	public void setExInfos(Map exInfos) {
		this.exInfos = exInfos;
	}
}
