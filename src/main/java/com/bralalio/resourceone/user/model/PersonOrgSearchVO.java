/*
 * Holds a person's id, cnname and userid together with an orguuid, all as plain String properties
 * with no checks. The private serialization hooks only delegate to the stream defaults.
 */
package com.bralalio.resourceone.user.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * <p>Description: 查询组织中的人员内容 </p>
 */

public class PersonOrgSearchVO extends ValueObject {

	private String personuuid;

	private String cnname;

	/**
	 * A field with the same name appears in PersonOrgVO. This type keeps no isBelong value.
	 */
	private String orguuid;

	private String userid;

	public String getPersonuuid() {
		return personuuid;
	}

	public String getCnname() {
		return cnname;
	}

	public String getOrguuid() {
		return orguuid;
	}

	public String getUserid() {
		return userid;
	}

	public void setPersonuuid(String personuuid) {
		this.personuuid = personuuid;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public void setOrguuid(String orguuid) {
		this.orguuid = orguuid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	private void writeObject(ObjectOutputStream objectoutputstream) throws IOException {
		objectoutputstream.defaultWriteObject();
	}

	private void readObject(ObjectInputStream objectinputstream) throws IOException,
			ClassNotFoundException {
		objectinputstream.defaultReadObject();
	}

  public PersonOrgSearchVO() {
  }
}
