/*
 * Holds one person's identity, contact, account and organization values as plain properties,
 * filled through setters and read back through getters, with no checks on any value.
 * convertToHrPerson builds a new HrPerson from most of them, renaming a few on the way. Of all the
 * values, it converts only sex, from text to a number.
 */
package com.bralalio.resourceone.user.synchronization;

import com.bralalio.resourceone.sdk.extension.HrPerson;

/**
 * 人员信息类：PersonsInfoManager.parsePersonInfo 从人员 XML 读出的一个人员（人员、帐号和所属组织/职级）。
 * Accessor names follow the callers as written: setPesronUUID, setSequenceNO/getSequenceNo,
 * setAccountTTl/getAccountTTL.
 */
public class PersonInfo {

	/** 人员主键 */
	private String personUUID;

	/** 中文名 */
	private String cnName;

	/** 英文名 */
	private String enName;

	/** 名 */
	private String firstName;

	/** 姓 */
	private String lastName;

	/** 证件号码 */
	private String idNum;

	/** 证件类型代码 */
	private String cardCode;

	/** 性别 */
	private String sex;

	/** 婚姻状况代码 */
	private String marryCode;

	/** 政治面貌代码 */
	private String pCode;

	/** 家庭电话 */
	private String homeTel;

	/** 办公电话 */
	private String officeTel;

	/** 家庭传真 */
	private String homeFax;

	/** 办公传真 */
	private String officeFax;

	/** 手机 */
	private String mobile;

	/** 寻呼机 */
	private String pager;

	/** 电子邮件1 */
	private String email1;

	/** 电子邮件2 */
	private String email2;

	/** 国家 */
	private String country;

	/** 省份 */
	private String provinceID;

	/** 城市 */
	private String cityID;

	/** 联系地址 */
	private String connectAddr;

	/** 邮编 */
	private String zip;

	/** 学历代码 */
	private String eduCode;

	/** 学位代码 */
	private String degreeCode;

	/** 其他信息 */
	private String otherInfo;

	/** 排序号 */
	private Integer sequenceNo;

	/** 职务 */
	private String job;

	/** 人员编号 */
	private String personCode;

	/** 曾用名 */
	private String aliasname;

	/** 职位 */
	private String position;

	/** 帐号 */
	private String userId;

	/** 密码（明文） */
	private String password;

	/** 帐号有效期标志 */
	private Integer ttlFlag;

	/** 帐号有效期 */
	private Integer accountTTL;

	/** 修改者标志 */
	private Integer flag;

	/** 删除标志 */
	private String deltag;

	/** 所属组织主键 */
	private String orgUUID;

	/** 职级 */
	private String pgId;

	/** 原职级 */
	private String oldPgId;

	public String getPersonUUID() {
		return personUUID;
	}

	public void setPesronUUID(String personUUID) {
		this.personUUID = personUUID;
	}

	public String getCnName() {
		return cnName;
	}

	public void setCnName(String cnName) {
		this.cnName = cnName;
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

	public String getIdNum() {
		return idNum;
	}

	public void setIdNum(String idNum) {
		this.idNum = idNum;
	}

	public String getCardCode() {
		return cardCode;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getMarryCode() {
		return marryCode;
	}

	public void setMarryCode(String marryCode) {
		this.marryCode = marryCode;
	}

	public String getPCode() {
		return pCode;
	}

	public void setPCode(String pCode) {
		this.pCode = pCode;
	}

	public String getHomeTel() {
		return homeTel;
	}

	public void setHomeTel(String homeTel) {
		this.homeTel = homeTel;
	}

	public String getOfficeTel() {
		return officeTel;
	}

	public void setOfficeTel(String officeTel) {
		this.officeTel = officeTel;
	}

	public String getHomeFax() {
		return homeFax;
	}

	public void setHomeFax(String homeFax) {
		this.homeFax = homeFax;
	}

	public String getOfficeFax() {
		return officeFax;
	}

	public void setOfficeFax(String officeFax) {
		this.officeFax = officeFax;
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

	public String getProvinceID() {
		return provinceID;
	}

	public void setProvinceID(String provinceID) {
		this.provinceID = provinceID;
	}

	public String getCityID() {
		return cityID;
	}

	public void setCityID(String cityID) {
		this.cityID = cityID;
	}

	public String getConnectAddr() {
		return connectAddr;
	}

	public void setConnectAddr(String connectAddr) {
		this.connectAddr = connectAddr;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getEduCode() {
		return eduCode;
	}

	public void setEduCode(String eduCode) {
		this.eduCode = eduCode;
	}

	public String getDegreeCode() {
		return degreeCode;
	}

	public void setDegreeCode(String degreeCode) {
		this.degreeCode = degreeCode;
	}

	public String getOtherInfo() {
		return otherInfo;
	}

	public void setOtherInfo(String otherInfo) {
		this.otherInfo = otherInfo;
	}

	/**
	 * An Integer, so it is null when no order was given; convertToHrPerson passes that null on
	 * unchanged.
	 */
	public Integer getSequenceNo() {
		return sequenceNo;
	}

	public void setSequenceNO(Integer sequenceNo) {
		this.sequenceNo = sequenceNo;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getPersonCode() {
		return personCode;
	}

	public void setPersonCode(String personCode) {
		this.personCode = personCode;
	}

	public String getAliasname() {
		return aliasname;
	}

	public void setAliasname(String aliasname) {
		this.aliasname = aliasname;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * ttlFlag and accountTTL are kept only for callers of this object, because convertToHrPerson
	 * copies neither. Both are Integer, so either may be null.
	 */
	public Integer getTtlFlag() {
		return ttlFlag;
	}

	public void setTtlFlag(Integer ttlFlag) {
		this.ttlFlag = ttlFlag;
	}

	public Integer getAccountTTL() {
		return accountTTL;
	}

	public void setAccountTTl(Integer accountTTL) {
		this.accountTTL = accountTTL;
	}

	/**
	 * Like the account validity values, flag and deltag are not passed to HrPerson. Note that
	 * deltag is a String while flag is an Integer.
	 */
	public Integer getFlag() {
		return flag;
	}

	public void setFlag(Integer flag) {
		this.flag = flag;
	}

	public String getDeltag() {
		return deltag;
	}

	public void setDeltag(String deltag) {
		this.deltag = deltag;
	}

	public String getOrgUUID() {
		return orgUUID;
	}

	public void setOrgUUID(String orgUUID) {
		this.orgUUID = orgUUID;
	}

	/**
	 * pgId and oldPgId also stay on this object: convertToHrPerson passes orgUUID but neither
	 * grade.
	 */
	public String getPgId() {
		return pgId;
	}

	public void setPgId(String pgId) {
		this.pgId = pgId;
	}

	public String getOldPgId() {
		return oldPgId;
	}

	public void setOldPgId(String oldPgId) {
		this.oldPgId = oldPgId;
	}

	/**
	 * 将personinfo转换成HrPerson
	 *
	 * @return 转换后的HrPerson
	 */
	public HrPerson convertToHrPerson() throws Exception {
		// A fresh HrPerson is built on each call, so two calls yield two separate objects, and
		// setting values on one later leaves this PersonInfo's fields as they were.
		HrPerson hp = new HrPerson();
		// personUUID becomes the HrPerson's uuid, so the person keeps the same key on both sides.
		hp.setUuid(this.getPersonUUID());
		// The Chinese name is the one passed as the full name. enName, firstName and lastName
		// follow under their own names.
		hp.setFullName(this.getCnName());
		hp.setEnName(this.getEnName());
		hp.setFirstName(this.getFirstName());
		hp.setLastName(this.getLastName());
		// userId, the account name, becomes the login name of the HrPerson.
		hp.setLoginName(this.getUserId());
		hp.setIdnum(this.getIdNum());
		// A null or empty sex skips the setter, leaving whatever the new HrPerson holds by
		// default.
		if (this.getSex() != null && !this.getSex().equals("")) {
			// Integer.valueOf parses the text, so "1" becomes Integer 1. Text such as " 1" or "M"
			// throws NumberFormatException, which leaves this method through its throws Exception
			// clause.
			hp.setSex(Integer.valueOf(this.getSex()));
		}
		// The contact values from here to otherInfo are copied as they are, null and empty strings
		// included, into setters spelled in lower case on the HrPerson side.
		hp.setHometel(this.getHomeTel());
		hp.setOfficetel(this.getOfficeTel());
		hp.setHomefax(this.getHomeFax());
		hp.setOfficefax(this.getOfficeFax());
		hp.setMobile(this.getMobile());
		hp.setPager(this.getPager());
		hp.setEmail1(this.getEmail1());
		hp.setEmail2(this.getEmail2());
		hp.setCountry(this.getCountry());
		hp.setConnectaddr(this.getConnectAddr());
		hp.setZip(this.getZip());
		hp.setOtherinfo(this.getOtherInfo());
		// The card, marriage, political, province, city, education and degree values go across as
		// code strings. Nothing in this method checks them against any code table.
		hp.setCardcode(this.getCardCode());
		hp.setMarrycode(this.getMarryCode());
		hp.setPcode(this.getPCode());
		hp.setProvinceid(this.getProvinceID());
		hp.setCityid(this.getCityID());
		hp.setEducode(this.getEduCode());
		hp.setDegreecode(this.getDegreeCode());
		// The order number stays an Integer and may be null.
		hp.setSequenceno(this.getSequenceNo());
		hp.setJob(this.getJob());
		hp.setPersoncode(this.getPersonCode());
		hp.setAliasname(this.getAliasname());
		// The password goes across exactly as stored here; this method does no hashing or
		// encoding.
		hp.setPassword(this.getPassword());
		// orgUUID goes across as the HrPerson's organization key.
		hp.setOrgUUID(this.getOrgUUID());
		return hp;
	}
}
