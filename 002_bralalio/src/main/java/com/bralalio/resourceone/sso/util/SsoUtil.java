package com.bralalio.resourceone.sso.util;

import com.bralalio.resourceone.sso.client.UserStatusTable;

/**
 * SSO helpers. The login members: notifyAllApps tells the SSO client side of a login or logout.
 */
public class SsoUtil {
	public static final int LOGIN = 1;
	public static final int LOGOUT = 2;

	/**
	 * Passes "userid*sysid*ip" to the user status table of the SSO client: type 1 (login) adds the
	 * user of that ip, type 2 (logout) removes it.
	 */
	public static void notifyAllApps(String msg, int type) {
		if (type == LOGIN) {
			UserStatusTable.addUser(msg);
		} else if (type == LOGOUT) {
			UserStatusTable.removeUser(msg);
		}
	}
}
