/*
 * Carries a position grade's numeric id, name, grade number, memo and ordering value as plain
 * properties whose setters only store what they are given.
 */
package com.bralalio.resourceone.usergroup.vo;

import com.bralalio.j2ee.vo.ValueObject;

/**
 * 简单的职位等级信息 (PositionGradeSearchDAO)
 */
public class SimplePositionGradeVO extends ValueObject {
	private Integer id;
	private String name;
	private Integer grade;
	private String memo;
	/**
	 * sequenceNo is a Float, unlike the Integer id and grade, so an ordering value may fall
	 * between two whole numbers, such as 1.5.
	 */
	private Float sequenceNo;

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Integer getGrade() {
		return grade;
	}

	public String getMemo() {
		return memo;
	}

	public Float getSequenceNo() {
		return sequenceNo;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setGrade(Integer grade) {
		this.grade = grade;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setSequenceNo(Float sequenceNo) {
		this.sequenceNo = sequenceNo;
	}
}
