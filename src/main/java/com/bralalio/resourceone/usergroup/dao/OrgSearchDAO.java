/*
 * Builds the SELECT text for a simple search over the RO_ORG table and tells the base search class
 * which result column belongs to which property. A caller sets the search type and the criteria
 * through the setters, then getSearchSQL turns them into one query string. setupFields pairs the
 * uuid, cnName, enName and status properties with the four selected columns and marks ORGUUID as
 * the key.
 */
package com.bralalio.resourceone.usergroup.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

/**
 * 简单的组织搜索
 */
public class OrgSearchDAO extends SearchDAO {
	/**
	 * 选择结果->查询类型: 1: 按照组织中文简称或英文简称搜索 2: 按照组织中文简称且英文简称搜索 3: 按照组织唯一标识搜索
	 */
	private String searchType = "1";
	/**
	 * getSearchSQL compares the type against these values with equals. A type that matches none of
	 * them leaves the query without a where clause, so every row of RO_ORG is selected.
	 */
	public static final String SEARCHTYPE_BY_CNNAME_OR_ENNAME = "1";
	public static final String SEARCHTYPE_BY_CNNAME_AND_ENNAME = "2";
	public static final String SEARCHTYPE_BY_UUID = "3";

    /**
     * 组织唯一标识
     */
	private String uuid;

    /**
     * 组织中文简称
     */
	private String cnName;

    /**
     * 组织英文简称
     */
	private String enName;

    /**
     * 组织状态
     */
	private Integer status;

	/**
	 * 组织简单搜索
	 * @return
	 */
	protected String getSearchSQL() {
		String sql = "SELECT RO_ORG.ORGUUID,RO_ORG.CNNAME,RO_ORG.ENNAME,RO_ORG.STATUS"+" FROM RO_ORG";
		if (searchType.equals(SEARCHTYPE_BY_CNNAME_OR_ENNAME)) {
			// Both names are prefix matches. With cnName "O'Ha" and enName "ab", this appends "
			// where CNNAME like 'O''Ha%' or  enname like 'ab%'".
			sql = sql + " where CNNAME like '" + escapeSql(cnName) + "%' or " + " enname like '" + escapeSql(enName) + "%'";
		} else if (searchType.equals(SEARCHTYPE_BY_CNNAME_AND_ENNAME)) {
			sql = sql + " where CNNAME like '" + escapeSql(cnName) + "%' and " + " enname like '" + escapeSql(enName) + "%'";
		} else  if (searchType.equals(SEARCHTYPE_BY_UUID)) {
			// This is an exact match on the identifier rather than a prefix pattern, so cnName and
			// enName are ignored.
			sql = sql + " where orguuid='" + escapeSql(uuid) + "'";
		}
		return sql;
	}

	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubling each single quote keeps the value inside its quoted literal, so "a'b" becomes
		// "a''b". A null value is returned unchanged.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * 设置查询类型
	 * @param searchType
	 */
	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

    /**
     * 获取组织唯一标识
     * @return
     */
	public String getUuid() {
		return uuid;
	}

    /**
     * 获取组织中文简称
     * @return
     */
	public String getCnName() {
		return cnName;
	}

    /**
     * 获取组织英文简称
     * @return
     */
	public String getEnName() {
		return enName;
	}

    /**
     * 获取组织状态
     * @return
     */
	public Integer getStatus() {
		return status;
	}

    /**
     * 设置组织唯一标识
     */
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

    /**
     * 设置组织中文简称
     */
	public void setCnName(String cnName) {
		this.cnName = cnName;
	}

    /**
     * 设置组织英文简称
     */
	public void setEnName(String enName) {
		this.enName = enName;
	}

    /**
     * 设置组织状态
     */
	public void setStatus(Integer status) {
		this.status = status;
	}

    /**
     * 设置字段名
     * @throws DAOException
     */
	protected void setupFields() throws DAOException {
		addField("uuid","RO_ORG.ORGUUID");
		addField("cnName","RO_ORG.CNNAME");
		addField("enName","RO_ORG.ENNAME");
		addField("status","RO_ORG.STATUS");
		addKey("RO_ORG.ORGUUID");
	}
}
