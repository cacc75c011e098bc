/*
 * Holds one row linking a person uuid to a resource URL, together with five from* values and a
 * stoped value, each kept as a String. The id is the only numeric field and, being an Integer,
 * stays null until set. Setters store values unchanged, so the class imposes no format on the
 * from* or stoped strings.
 */
package com.bralalio.resourceone.right.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class RightShortcutRoleRelDAOVO extends ValueObject {

	public RightShortcutRoleRelDAOVO() {
		super();
	}

	/**
	 * Null until setId is called, so unboxing it to int before then throws NullPointerException.
	 */
	private Integer id;
	private String personUuid;
	private String resourceUrl;
	private String fromPerson;
	private String fromOrg;
	private String fromPositionGrade;
	private String fromPosition;
	private String fromUserGroup;
	/**
	 * Role2PersonVO carries the same from* and stoped set under lowercase names.
	 */
	private String stoped;

	public Integer getId() {
		return id;
	}

	public String getPersonUuid() {
		return personUuid;
	}

	public String getResourceUrl() {
		return resourceUrl;
	}

	public String getFromPerson() {
		return fromPerson;
	}

	public String getFromOrg() {
		return fromOrg;
	}

	public String getFromPositionGrade() {
		return fromPositionGrade;
	}

	public String getFromPosition() {
		return fromPosition;
	}

	public String getFromUserGroup() {
		return fromUserGroup;
	}

	public String getStoped() {
		return stoped;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setPersonUuid(String personUuid) {
		this.personUuid = personUuid;
	}

	public void setResourceUrl(String resourceUrl) {
		this.resourceUrl = resourceUrl;
	}

	public void setFromPerson(String fromPerson) {
		this.fromPerson = fromPerson;
	}

	public void setFromOrg(String fromOrg) {
		this.fromOrg = fromOrg;
	}

	public void setFromPositionGrade(String fromPositionGrade) {
		this.fromPositionGrade = fromPositionGrade;
	}

	public void setFromPosition(String fromPosition) {
		this.fromPosition = fromPosition;
	}

	public void setFromUserGroup(String fromUserGroup) {
		this.fromUserGroup = fromUserGroup;
	}

	public void setStoped(String stoped) {
		this.stoped = stoped;
	}

	/**
	 * Both hooks only defer to default serialization, so all nine fields are carried as declared.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		in.defaultReadObject();
	}

}
