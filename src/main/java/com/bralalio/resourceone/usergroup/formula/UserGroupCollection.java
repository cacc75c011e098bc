/*
 * Maps user group ids to names. Unlike the other collections here, it keeps no ordered list and
 * does not implement ObjectCollection.
 */
package com.bralalio.resourceone.usergroup.formula;

import java.util.HashMap;

public class UserGroupCollection {
	private HashMap userGroups = new HashMap();
	
	public UserGroupCollection() {
	}
	
	public void addUserGroup(Integer id,String name) {
		userGroups.put(id,name);
	}
	public void reset() {
		userGroups = new HashMap();
	}
	
	
	public static void main(String[] args) {
		UserGroupCollection collection = new UserGroupCollection();
	}
}
