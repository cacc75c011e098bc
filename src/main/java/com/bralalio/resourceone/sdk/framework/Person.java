/*
 * Holds one person as a serializable bean that EntityManager returns and that HrPerson extends and
 * copies field by field. Every field is an optional reference, so any getter may return null. sex
 * and sequenceno are boxed Integers so that an unset value stays null. The extended attributes are
 * held by reference and may be null. toString shows only uuid, fullName and loginName.
 */
package com.bralalio.resourceone.sdk.framework;

import com.bralalio.resourceone.sdk.extension.ExtendedAttributeList;

/**
 * 自然人：RO_PERSON 的一行（uuid 即 PERSONUUID，fullName 即 CNNAME），loginName 为登录帐号，另带逻辑扩展属性。
 */
public class Person implements Entity {
	/**
	 * Fixed at 1; deserialization rejects a stream whose recorded value differs, so change it only
	 * together with the serialized form. HrPerson declares its own value.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Null until set, like every field here; HrPerson's copy constructor carries it over with
	 * setUuid.
	 */
	private String uuid;
	private String fullName;
	private String enName;
	private String firstName;
	private String lastName;
	private String loginName;
	private String idnum;
	/**
	 * Integer code rather than a string; null means it was never set, and the meaning of each
	 * number is not defined in this class.
	 */
	private Integer sex;
	private String hometel;
	private String officetel;
	private String homefax;
	private String officefax;
	private String mobile;
	private String pager;
	private String email1;
	private String email2;
	private String country;
	private String connectaddr;
	private String zip;
	private String otherinfo;
	private String cardcode;
	private String marrycode;
	private String pcode;
	private String provinceid;
	private String cityid;
	private String educode;
	private String degreecode;
	private Integer sequenceno;
	private String job;
	private String personcode;
	private String aliasname;
	/**
	 * Null until set; the setter stores the given list itself, and HrPerson's copy constructor
	 * shares that same list.
	 */
	private ExtendedAttributeList extendedAttributes;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getEnName() {
		return enName;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getIdnum() {
		return idnum;
	}

	public void setIdnum(String idnum) {
		this.idnum = idnum;
	}

	/**
	 * Returns the boxed value; unboxing a sex that was never set throws NullPointerException.
	 */
	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public String getHometel() {
		return hometel;
	}

	public void setHometel(String hometel) {
		this.hometel = hometel;
	}

	public String getOfficetel() {
		return officetel;
	}

	public void setOfficetel(String officetel) {
		this.officetel = officetel;
	}

	public String getHomefax() {
		return homefax;
	}

	public void setHomefax(String homefax) {
		this.homefax = homefax;
	}

	public String getOfficefax() {
		return officefax;
	}

	public void setOfficefax(String officefax) {
		this.officefax = officefax;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPager() {
		return pager;
	}

	public void setPager(String pager) {
		this.pager = pager;
	}

	public String getEmail1() {
		return email1;
	}

	public void setEmail1(String email1) {
		this.email1 = email1;
	}

	public String getEmail2() {
		return email2;
	}

	public void setEmail2(String email2) {
		this.email2 = email2;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getConnectaddr() {
		return connectaddr;
	}

	public void setConnectaddr(String connectaddr) {
		this.connectaddr = connectaddr;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getOtherinfo() {
		return otherinfo;
	}

	public void setOtherinfo(String otherinfo) {
		this.otherinfo = otherinfo;
	}

	public String getCardcode() {
		return cardcode;
	}

	public void setCardcode(String cardcode) {
		this.cardcode = cardcode;
	}

	public String getMarrycode() {
		return marrycode;
	}

	public void setMarrycode(String marrycode) {
		this.marrycode = marrycode;
	}

	public String getPcode() {
		return pcode;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}

	public String getProvinceid() {
		return provinceid;
	}

	public void setProvinceid(String provinceid) {
		this.provinceid = provinceid;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getEducode() {
		return educode;
	}

	public void setEducode(String educode) {
		this.educode = educode;
	}

	public String getDegreecode() {
		return degreecode;
	}

	public void setDegreecode(String degreecode) {
		this.degreecode = degreecode;
	}

	/**
	 * Returns the boxed value, which is null when never set; unboxing it then throws
	 * NullPointerException.
	 */
	public Integer getSequenceno() {
		return sequenceno;
	}

	public void setSequenceno(Integer sequenceno) {
		this.sequenceno = sequenceno;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getPersoncode() {
		return personcode;
	}

	public void setPersoncode(String personcode) {
		this.personcode = personcode;
	}

	public String getAliasname() {
		return aliasname;
	}

	public void setAliasname(String aliasname) {
		this.aliasname = aliasname;
	}

	public ExtendedAttributeList getExtendedAttributes() {
		return extendedAttributes;
	}

	/**
	 * Stores the reference as given; passing null removes the attributes from this person.
	 */
	public void setExtendedAttributes(ExtendedAttributeList extendedAttributes) {
		this.extendedAttributes = extendedAttributes;
	}

	public String toString() {
		// Leaves every other field out. A null field prints as the text null, so a new Person
		// gives Person[uuid=null,fullName=null,loginName=null].
		return new StringBuffer("Person[").append("uuid=").append(uuid).append(",fullName=").append(fullName).append(",loginName=").append(loginName).append("]").toString();
	}

}
