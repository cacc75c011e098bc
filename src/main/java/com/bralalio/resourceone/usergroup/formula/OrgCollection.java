/*
 * Keeps organizations by identifier, with a map from identifier to name for lookups and a list of
 * identifiers in insertion order.
 */
package com.bralalio.resourceone.usergroup.formula;

import java.util.ArrayList;
import java.util.HashMap;

public class OrgCollection implements ObjectCollection {
	private HashMap orgsMap = new HashMap();
	private ArrayList orgsList = new ArrayList();
	public OrgCollection() {
	}
	public void addOrg(String uuid,String name) {
		orgsMap.put(uuid, name);
		// Adding an existing identifier again replaces its name in the map but puts a second copy
		// in the list.
		orgsList.add(uuid);
	}
	public void reset() {
		orgsMap = new HashMap();
		orgsList = new ArrayList();
	}
	public String getOrgName(String uuid) {
		return (String)orgsMap.get(uuid);
	}
	public ArrayList getOrgUuids() {
		return this.orgsList;
	}
}
