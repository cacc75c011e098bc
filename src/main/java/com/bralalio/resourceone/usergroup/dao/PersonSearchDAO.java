/*
 * Builds the query for a simple person search and tells the base search class which alias feeds
 * which property. Each person is joined to their organizations through RO_ORGPERSON. The type
 * field picks which names are matched, getSearchSQL assembles the text, and setupFields pairs the
 * seven properties with aliases a1 to a7. A person linked to several organizations appears once
 * per link, because the join yields one row per RO_ORGPERSON match. This class has no setter for
 * the type, so it stays at "1" unless the field is changed in code.
 */
package com.bralalio.resourceone.usergroup.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

/**
 * 简单的人员搜索
 */
public class PersonSearchDAO extends SearchDAO {
	/**
	 * 选择结果->查询类型: 1: 搜索组织或人的中文或英文简称
	 * 	           2: 搜索人的中文或英文简称
	 */
	private String searchType = "1";
	public static final String SEARCHTYPE_BY_ORGCNNAME_OR_ORGENNAME_OR_PERSONCNNAME_OR_PERSONENNAME = "1";
	public static final String SEARCHTYPE_BY_PERSONCNNAME_OR_PERSONENNAME = "2";

    /**
     * 人员唯一标识
     */
	private String personUuid;

    /**
     * 人员中文简称
     */
	private String personCnName;

    /**
     * 人员英文简称
     */
	private String personEnName;

    /**
     * 人员性别
     */
	private Integer sex;

    /**
     * 人员组织唯一标识
     */
	private String orgUuid;

    /**
     * 人员组织中文简称
     */
	private String orgCnName;

    /**
     * 人员组织英文简称
     */
	private String orgEnName;

	/**
	 * 人员简单搜索
	 * @return
	 */
	protected String getSearchSQL() {
		// The aliases are needed because RO_PERSON and RO_ORG both have CNNAME and ENNAME columns.
		// setupFields refers to the columns only by these aliases, so renaming an alias here means
		// changing it there too.
		String sql = "SELECT RO_PERSON.PERSONUUID as a1,RO_PERSON.CNNAME as a2,RO_PERSON.ENNAME as a3,RO_PERSON.SEX as a4,RO_ORG.ORGUUID as a5,RO_ORG.CNNAME as a6,RO_ORG.ENNAME as a7"; 
		sql += " FROM RO_PERSON,RO_ORGPERSON,RO_ORG";
		// The join conditions come first, so each filter below is appended after " and " and the
		// whole text stays one where clause.
		sql += " where ro_person.personuuid=ro_orgperson.personuuid";
		sql += " and ";
		sql += "\tro_org.orguuid=ro_orgperson.orguuid";
		if (searchType.equals(this.SEARCHTYPE_BY_ORGCNNAME_OR_ORGENNAME_OR_PERSONCNNAME_OR_PERSONENNAME)) {
			// The parentheses keep the or between the four prefix tests from escaping the join
			// conditions. A row matches if any one of the four names starts with its value; for
			// example, orgCnName "Sal" matches an organization named "Sales".
			sql += " and ( ro_org.cnname like '" + escapeSql(orgCnName) + "%' or ro_org.enname like '" + escapeSql(orgEnName) + "%' or ro_person.cnname like '" + escapeSql(personCnName) + "%' or ro_person.enname like '" + escapeSql(personEnName) + "%')";
		} else if (searchType.equals(this.SEARCHTYPE_BY_PERSONCNNAME_OR_PERSONENNAME)) {
			// Type 2 drops the two organization names from the filter, but the organization
			// columns are still selected through the join.
			sql += " and ( ro_person.cnname like '" + escapeSql(personCnName) + "%' or ro_person.enname like '" + escapeSql(personEnName) + "%')";
		}
		return sql;
	}

	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

    /**
     * 获取人员唯一标识
     * @return
     */
	public String getPersonUuid() {
		return this.personUuid;
	}

    /**
     * 获取人员中文简称
     * @return
     */
	public String getPersonCnName() {
		return this.personCnName;
	}

    /**
     * 获取人员英文简称
     * @return
     */
	public String getPersonEnName() {
		return this.personEnName;
	}

    /**
     * 获取人员性别
     * @return
     */
	public Integer getSex() {
		return this.sex;
	}

    /**
     * 获取人员组织唯一标识
     * @return
     */
	public String getOrgUuid() {
		return this.orgUuid;
	}

    /**
     * 获取人员组织中文简称
     * @return
     */
	public String getOrgCnName() {
		return this.orgCnName;
	}

    /**
     * 获取人员组织英文简称
     * @return
     */
	public String getOrgEnName() {
		return this.orgEnName;
	}

    /**
     * 设置人员唯一标识
     */
	public void setPersonUuid(String personUuid) {
		this.personUuid = personUuid;
	}

    /**
     * 设置人员中文简称
     */
	public void setPersonCnName(String personCnName) {
		this.personCnName = personCnName;
	}

    /**
     * 设置人员英文简称
     */
	public void setPersonEnName(String personEnName) {
		this.personEnName = personEnName;
	}

    /**
     * 设置人员组织唯一标识
     */
	public void setOrgUuid(String orgUuid) {
		this.orgUuid = orgUuid;
	}

    /**
     * 设置人员组织中文简称
     */
	public void setOrgCnName(String orgCnName) {
		this.orgCnName = orgCnName;
	}

    /**
     * 设置人员组织英文简称
     */
	public void setOrgEnName(String orgEnName) {
		this.orgEnName = orgEnName;
	}

    /**
     * 设置人员性别
     */
	public void setSex(Integer sex) {
		this.sex = sex;
	}

	/**
     * 设置字段名
     * @throws DAOException
     */
	protected void setupFields() throws DAOException {
		addField("personUuid","a1");
		addField("personCnName","a2");
		addField("personEnName","a3");
		addField("sex","a4");
		addField("orgUuid","a5");
		addField("orgCnName","a6");
		addField("orgEnName","a7");
	}
}
