/*
 * Serializable holder for one person–position-grade link, with the same three properties as
 * PersonPGDAO. Its setters store values without firing change events.
 */
package com.bralalio.resourceone.positiongrade.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Timestamp;

public class PersonPGVO extends ValueObject {
	private Integer pgId;

	private String personUuid;

	private Timestamp cteatetime;

	public PersonPGVO() {
	}

	public Integer getPgId() {
		return pgId;
	}

	public String getPersonUuid() {
		return personUuid;
	}

	public Timestamp getCteatetime() {
		return cteatetime;
	}

	public void setPgId(Integer pgId) {
		this.pgId= pgId;
	}

	public void setPersonUuid(String personUuid) {
		this.personUuid= personUuid;
	}

	public void setCteatetime(Timestamp cteatetime) {
		this.cteatetime= cteatetime;
	}   

    /**
     * Both hooks only call the default mechanism, so every non-transient field is written and read
     * exactly as declared.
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
