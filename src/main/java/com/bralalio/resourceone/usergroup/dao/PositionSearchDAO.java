/*
 * Builds the query for a simple search over RO_POSITION and pairs each selected column with a
 * property for the base search class. The caller sets the type with setSearchType and fills in the
 * matching name, remark or organization identifier. getSearchSQL then builds the filter, and
 * setupFields maps code, orgUuid, name and remark to the columns and marks PCODE as the key.
 */
package com.bralalio.resourceone.usergroup.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

/**
 * 简单的职位搜索
 */
public class PositionSearchDAO extends SearchDAO {
	/**
	 * 选择结果->查询类型: 1: 搜索职位名称,说明 2: 搜索职位名称 3: 根据组织的UUID搜索
	 */
	private String searchType = "1";
	/**
	 * A type that matches none of these leaves out the where clause, so every position is
	 * returned.
	 */
	public static final String SEARCHTYPE_BY_NAME_OR_REMARK = "1";
	public static final String SEARCHTYPE_BY_NAME = "2";
	public static final String SEARCHTYPE_BY_ORGUUID = "3";

    /**
     * 职位编码
     */
	private String code;

    /**
     * 组织唯一标识
     */
	private String orgUuid;

    /**
     * 职位名称
     */
	private String name;

    /**
     * 职位说明
     */
	private String remark;

	/**
	 * 职位简单搜索
	 * @return
	 */
	protected String getSearchSQL() {
		String sql = "SELECT RO_POSITION.PCODE,RO_POSITION.ORGUUID,RO_POSITION.PNAME,RO_POSITION.REMARK";
		sql = sql + " FROM RO_POSITION";
		if (searchType.equals(SEARCHTYPE_BY_NAME_OR_REMARK)) {
			// Either prefix may match. With name "Eng" and remark "x", the clause is " where pname
			// like 'Eng%' or remark like 'x%'".
			sql = sql + " where pname like '" + escapeSql(name) + "%'" + " or remark like '" + escapeSql(remark) + "%'";
		} else if (searchType.equals(SEARCHTYPE_BY_NAME)) {
			sql = sql + " where pname like '" + escapeSql(name) + "%'";
		} else if (searchType.equals(SEARCHTYPE_BY_ORGUUID)) {
			// Type 3 lists the positions of one organization by its exact identifier and ignores
			// name and remark.
			sql = sql + " where orguuid='" + escapeSql(orgUuid) + "'";
		}
		return sql;
	}

	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubles each single quote so the value stays inside its quoted literal; a null value is
		// returned as null.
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
     * 获取职位编码
     * @return
     */
	public String getCode() {
		return this.code;
	}

    /**
     * 获取组织唯一标识
     * @return
     */
	public String getOrgUuid() {
		return orgUuid;
	}

    /**
     * 获取职位名称
     * @return
     */
	public String getName() {
		return name;
	}

    /**
     * 获取职位说明
     * @return
     */
	public String getRemark() {
		return remark;
	}

    /**
     * 设置职位编码
     */
	public void setCode(String code) {
		this.code = code;
	}

    /**
     * 设置职位所属组织的唯一标识
     */
	public void setOrgUuid(String orgUuid) {
		this.orgUuid = orgUuid;
	}

    /**
     * 设置职位名称
     */
	public void setName(String name) {
		this.name = name;
	}

    /**
     * 设置职位说明
     */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
     * 设置字段名
     * @throws DAOException
     */
	protected void setupFields() throws DAOException {
		addField("code","RO_POSITION.PCODE");
		addField("orgUuid","RO_POSITION.ORGUUID");
		addField("name","RO_POSITION.PNAME");
		addField("remark","RO_POSITION.REMARK");
		addKey("RO_POSITION.pcode");
	}
}
