/*
 * Holds one position grade as a plain bean, and every accessor stores or returns its field as is,
 * with no range checks on grade.
 */
package com.bralalio.resourceone.sdk.framework;

/**
 * 职级：RO_POSITIONGRADE 的一行。
 */
public class PositionGrade implements Entity {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	private String pgcode;
	private Integer grade;
	private String memo;
	/**
	 * Kept as a Float, so it can hold fractional values as well as null.
	 */
	private Float sequenceno;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	/**
	 * Prints id, name and grade only, leaving out pgcode, memo and sequenceno, so grade 5 with no
	 * id or name gives PositionGrade[id=null,name=null,grade=5].
	 */
	public String toString() {
		return new StringBuffer("PositionGrade[").append("id=").append(id).append(",name=").append(name).append(",grade=").append(grade).append("]").toString();
	}

}
