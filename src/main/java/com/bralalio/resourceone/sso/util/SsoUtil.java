package com.bralalio.resourceone.sso.util;

import com.bralalio.resourceone.sso.client.UserStatusTable;

/**
 * SSO helpers. notifyAllApps tells the SSO client side of a login or logout; ChangeUser asks it
 * whether another user has signed on from an address since.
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

	/**
	 * Whether the user status table holds, for this address, a sign-on of another user or of
	 * another subsystem than the session user's (the client filter then asks the SSO server
	 * again). An address with no entry has seen no change.
	 */
	public static boolean ChangeUser(String userID, String ip, Integer sysId) {
		if (!UserStatusTable.users.containsKey(ip)) {
			return false;
		}
		return !UserStatusTable.userExist(userID, String.valueOf(sysId), ip);
	}
}
