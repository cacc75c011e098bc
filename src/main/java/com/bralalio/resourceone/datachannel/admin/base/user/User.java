package com.bralalio.resourceone.datachannel.admin.base.user;

import java.util.Vector;

/**
*   登录用户信息类
*/

public class User {

	/**
	 * The names of the user's roles; empty until filled.
	 */
	protected Vector roles = new Vector();

	public User() {
	}

	//是否拥有指定角色（角色名完全相同）
	public boolean hasRole(String roleName) {
		return roles.contains(roleName);
	}
}
