/*
 * Holds one position-grade row as plain properties, with no checks or change events. Unset
 * properties stay null.
 */
package com.bralalio.ro.framework.org.positiongrade.model;

import com.bralalio.j2ee.vo.ValueObject;

/**
 * Value object of PositiongradeDAO (RO_POSITIONGRADE).
 */
public class PositiongradeVO extends ValueObject {
	private static final long serialVersionUID = 1L;

	private Integer pgId;
	private String pgName;
	private String pgcode;
	private Integer grade;
	private String memo;
	/**
	 * A Float, unlike the Integer sequence numbers in the other value objects here, so fractional
	 * values are held. Compare two of them with equals or compareTo, since == compares the boxed
	 * objects.
	 */
	private Float sequenceno;

	public Integer getPgId() {
		return pgId;
	}

	public void setPgId(Integer pgId) {
		this.pgId = pgId;
	}

	public String getPgName() {
		return pgName;
	}

	public void setPgName(String pgName) {
		this.pgName = pgName;
	}

	public String getPgcode() {
		return pgcode;
	}

	public void setPgcode(String pgcode) {
		this.pgcode = pgcode;
	}

	public Integer getGrade() {
		return grade;
	}

	public void setGrade(Integer grade) {
		this.grade = grade;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public Float getSequenceno() {
		return sequenceno;
	}

	public void setSequenceno(Float sequenceno) {
		this.sequenceno = sequenceno;
	}

}
