/*
 * Links a person id to an organization id, with an isBelong text marker. All three are unchecked
 * String properties, and the private serialization hooks only call the stream defaults.
 */
package com.bralalio.resourceone.user.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * <p>Description: 人员组织信息</p>
 */

public class PersonOrgVO extends ValueObject {

	private String orguuid;

	private String personuuid;

	/**
	 * Stored as text, so any value, including null, is accepted.
	 */
	private String isBelong;

	public String getOrguuid() {
		return orguuid;
	}

	public String getPersonuuid() {
		return personuuid;
	}

	public String getIsBelong() {
		return isBelong;
	}

	public void setOrguuid(String orguuid) {
		this.orguuid = orguuid;
	}

	public void setPersonuuid(String personuuid) {
		this.personuuid = personuuid;
	}

	public void setIsBelong(String isBelong) {
		this.isBelong = isBelong;
	}

	private void writeObject(ObjectOutputStream objectoutputstream) throws IOException {
		objectoutputstream.defaultWriteObject();
	}

	private void readObject(ObjectInputStream objectinputstream) throws ClassNotFoundException,
			IOException {
		objectinputstream.defaultReadObject();
	}

  public PersonOrgVO() {
  }
}
