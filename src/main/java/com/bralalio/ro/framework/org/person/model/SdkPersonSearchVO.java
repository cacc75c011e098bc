/*
 * Carries one person search result as plain properties. Each setter only stores its argument and
 * each getter returns it, with no validation, trimming or change events, so null and empty strings
 * pass through as given. Unlike the DAO classes in this document, whose setters fire
 * property-change events, this object only holds values and takes no part in building a query.
 */
package com.bralalio.ro.framework.org.person.model;

import com.bralalio.j2ee.vo.ValueObject;

/**
 * Value object of SdkPersonSearchDAO: a person (RO_PERSON) with the login account's userid.
 */
public class SdkPersonSearchVO extends ValueObject {
	/**
	 * An explicit serialVersionUID keeps the stream identifier at 1 as fields are added, so older
	 * serialized copies still read. Changing a field's type still breaks reading them.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Person key as a string. The position search DAO in this document joins RO_PERSON to
	 * RO_PERSON_POSITION on PERSONUUID, so this value matches PersonPositionVO.personuuid.
	 */
	private String personuuid;
	private String cnname;
	private String enname;
	private String idnum;
	/**
	 * Integer rather than int, so a NULL column stays null instead of reading as 0. Callers must
	 * check for null before unboxing.
	 */
	private Integer sex;
	private String hometel;
	private String officetel;
	private String homefax;
	private String officefax;
	private String mobile;
	private String pager;
	/**
	 * email1 and email2 are two independent slots: nothing here orders them or keeps them
	 * distinct.
	 */
	private String email1;
	private String email2;
	private String country;
	private String connectaddr;
	private String zip;
	private String otherinfo;
	/**
	 * firstname and lastname are stored apart from cnname and enname. No setter derives one from
	 * another, so a caller that changes one name must set the others itself.
	 */
	private String firstname;
	private String lastname;
	private String cardcode;
	private String marrycode;
	private String pcode;
	private String provinceid;
	private String cityid;
	private String educode;
	private String degreecode;
	/**
	 * Also an Integer, with the same null rule as sex.
	 */
	private Integer sequenceno;
	private String job;
	private String personcode;
	private String aliasname;
	private String userid;

	/**
	 * No getter copies or defaults its field, so an unset property returns null.
	 */
	public String getPersonuuid() {
		return personuuid;
	}

	public void setPersonuuid(String personuuid) {
		this.personuuid = personuuid;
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

	public String getIdnum() {
		return idnum;
	}

	public void setIdnum(String idnum) {
		this.idnum = idnum;
	}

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

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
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

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

}
