/*
 * Serializable holder for one position grade, with the same six properties as PositionGradeDAO.
 * Its setters store values directly, with no change events.
 */
package com.bralalio.resourceone.positiongrade.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class PositionGradeVO extends ValueObject {
	private Integer pgId;

	private String pgName;

	private String pgcode;

	private Integer grade;

	private String memo;

	/**
	 * Kept as a Float to match the type of PositionGradeDAO's sequenceno.
	 */
	private Float sequenceno;

	public PositionGradeVO() {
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
		this.pgId= pgId;
	}

	public void setPgName(String pgName) {
		this.pgName= pgName;
	}

	public void setPgcode(String pgcode) {
		this.pgcode= pgcode;
	}

	public void setGrade(Integer grade) {
		this.grade= grade;
	}

	public void setMemo(String memo) {
		this.memo= memo;
	}

	public void setSequenceno(Float sequenceno) {
		this.sequenceno= sequenceno;
	}   

    /**
     * Delegates to default serialization, so all six fields travel as declared, and readObject
     * mirrors this.
     */
    private void writeObject(ObjectOutputStream out) throws IOException
	{
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException
	{
		in.defaultReadObject();
	}

}
