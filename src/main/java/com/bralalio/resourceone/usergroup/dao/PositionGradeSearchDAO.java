/*
 * Builds the query that lists position grades from RO_POSITIONGRADE and pairs each selected column
 * with a property for the base search class. getSearchSQL adds no where clause, so neither the
 * type set through setSearchType nor the property values narrow the result, and every grade row is
 * returned. setupFields maps id, name, grade, memo and sequenceNo to the five columns and marks
 * PGID as the key.
 */
package com.bralalio.resourceone.usergroup.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

/**
 * 简单的职位等级搜索
 */
public class PositionGradeSearchDAO extends SearchDAO {
	/**
	 * 选择结果->查询类型: 1: 按照职位等级名称或职位等级说明搜索 2: 按照职位等级名称搜索
	 */
	private String searchType = "1";
	public static final String SEARCHTYPE_BY_NAME_OR_MEMO = "1";
	public static final String SEARCHTYPE_BY_NAME = "2";

    /**
     * 职位等级ID
     */
	private Integer id;

    /**
     * 职位等级名称
     */
	private String name;

    /**
     * 职位等级
     */
	private Integer grade;

    /**
     * 职位等级说明
     */
	private String memo;

    /**
     * 职位显示序号
     */
	private Float sequenceNo;


	/**
	 * 职位等级简单搜索
	 * @return
	 */
	protected String getSearchSQL() {
		// The column order here matches the order of the addField calls in setupFields.
		String sql = "SELECT RO_POSITIONGRADE.PGID,RO_POSITIONGRADE.PGNAME,RO_POSITIONGRADE.GRADE,RO_POSITIONGRADE.MEMO,RO_POSITIONGRADE.SEQUENCENO";
		sql = sql + " FROM RO_POSITIONGRADE";
		return sql;
	}
	
	/**
	 * 设置查询类型
	 * @param searchType
	 */
	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

    /**
     * 获取职位等级ID
     * @return
     */
	public Integer getId() {
		return this.id;
	}

    /**
     * 获取职位等级名称
     * @return
     */
	public String getName() {
		return this.name;
	}

    /**
     * 获取职位等级
     * @return
     */
	public Integer getGrade() {
		return this.grade;
	}

    /**
     * 获取职位等级说明
     * @return
     */
	public String getMemo() {
		return this.memo;
	}

    /**
     * 获取职位显示序号
     * @return
     */
	public Float getSequenceNo() {
		// The display position is a Float, so it may be fractional, such as 1.5, placing a grade
		// between positions 1 and 2.
		return this.sequenceNo;
	}

    /**
     * 设置职位等级ID
     */
	public void setId(Integer id) {
		this.id = id;
	}

    /**
     * 设置职位等级名称
     */
	public void setName(String name) {
		this.name = name;
	}

    /**
     * 设置职位等级
     */
	public void setGrade(Integer grade) {
		this.grade = grade;
	}

    /**
     * 设置职位等级说明
     */
	public void setMemo(String memo) {
		this.memo = memo;
	}

    /**
     * 设置职位显示序号
     */
	public void setSequenceNo(Float sequenceNo) {
		this.sequenceNo = sequenceNo;
	}


	/**
     * 设置字段名
     * @throws DAOException
     */
	protected void setupFields() throws DAOException {
		addField("id","RO_POSITIONGRADE.PGID");
		addField("name","RO_POSITIONGRADE.PGNAME");
		addField("grade","RO_POSITIONGRADE.GRADE");
		addField("memo","RO_POSITIONGRADE.MEMO");
		addField("sequenceNo","RO_POSITIONGRADE.SEQUENCENO");
		addKey("RO_POSITIONGRADE.pgid");
	}
}
