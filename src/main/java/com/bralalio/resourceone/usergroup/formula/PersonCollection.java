/*
 * Keeps persons as an identifier-to-name map plus a list of identifiers in the order they were
 * added.
 */
package com.bralalio.resourceone.usergroup.formula;

import java.util.ArrayList;
import java.util.HashMap;

public class PersonCollection implements ObjectCollection {
	private HashMap personsMap = new HashMap();
	private ArrayList personsList = new ArrayList();
	public PersonCollection() {
	}
	
	public void addPerson(String uuid,String name) {
		personsMap.put(uuid, name);
		personsList.add(uuid);
	}
	public void reset() {
		personsMap = new HashMap();
		personsList = new ArrayList();
	}
	/**
	 * Returns the live list, not a copy. reset points the fields to new objects, so a list
	 * obtained before the reset keeps its old contents.
	 */
	public ArrayList getPersonUuids() {
		return this.personsList;
	}
	public String getPersonName(String uuid) {
		return (String)personsMap.get(uuid);
	}
	public static void main(String[] args) {
		PersonCollection collection = new PersonCollection();
	}
}
