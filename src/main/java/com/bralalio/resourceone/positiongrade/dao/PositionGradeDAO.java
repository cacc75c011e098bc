/*
 * Maps one RO_POSITIONGRADE row onto six properties for the DAO framework, with PGID as the key
 * column. Each setter reports the old and new value through firePropertyChange before storing it.
 */
package com.bralalio.resourceone.positiongrade.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class PositionGradeDAO extends DAO {
	private Integer pgId;

	private String pgName;

	private String pgcode;

	private Integer grade;

	private String memo;

	private Float sequenceno;

	public PositionGradeDAO() {
	}

	public Integer getPgId() {
		return pgId;
	}

	public String getPgName() {
		return pgName;
	}

	public String getPgcode() {
		return pgcode;
	}

	public Integer getGrade() {
		return grade;
	}

	public String getMemo() {
		return memo;
	}

	public Float getSequenceno() {
		return sequenceno;
	}

	public void setPgId(Integer pgId) {
		// Same pattern in every setter: the event is fired first, while this.pgId still holds the
		// old value.
		firePropertyChange("pgId", this.pgId, pgId);
		this.pgId= pgId;
	}

	public void setPgName(String pgName) {
		firePropertyChange("pgName", this.pgName, pgName);
		this.pgName= pgName;
	}

	public void setPgcode(String pgcode) {
		firePropertyChange("pgcode", this.pgcode, pgcode);
		this.pgcode= pgcode;
	}

	public void setGrade(Integer grade) {
		firePropertyChange("grade", this.grade, grade);
		this.grade= grade;
	}

	public void setMemo(String memo) {
		firePropertyChange("memo", this.memo, memo);
		this.memo= memo;
	}

	public void setSequenceno(Float sequenceno) {
		firePropertyChange("sequenceno", this.sequenceno, sequenceno);
		this.sequenceno= sequenceno;
	}

	/**
	 * Property names must match the getter and setter names, and the second argument names the
	 * column in RO_POSITIONGRADE.
	 */
	protected void setupFields() throws DAOException {
		addField("pgId", "PGID");
		addField("pgName", "PGNAME");
		addField("pgcode", "PGCODE");
		addField("grade", "GRADE");
		addField("memo", "MEMO");
		addField("sequenceno", "SEQUENCENO");
		setTableName("RO_POSITIONGRADE");
		// PGID is declared as the key and marked auto-incremented, so lookups by primary key use
		// pgId and the framework is told the column is generated.
		addKey("PGID");
		setAutoIncremented("PGID");
	}
}
