package com.bralalio.resourceone.sso.server.ldap;

import com.bralalio.resourceone.configuration.system.DirectoryConfig;
import com.bralalio.resourceone.configuration.system.SysConfigManager;
import com.bralalio.resourceone.sdk.directory.DirectoryManager;
import com.bralalio.resourceone.sdk.directory.DirectoryPerson;
import com.bralalio.resourceone.sso.SSOException;
import com.bralalio.resourceone.sso.server.SSOManager;

import com.novell.ldap.LDAPConnection;
import com.novell.ldap.LDAPException;

/**
 * SSO validation on the directory (ValidateMode LDAP): the person's entry must bind with the
 * password on the server of the directory settings. The user is named by its entry's DN (as the
 * login handler passes it) or by its account.
 */
public class LDAPSSOManager extends SSOManager {

	public boolean doAuthenticate(String userID, String passWord) throws SSOException {
		return checkUser(userID, passWord) != null;
	}

	/** The person UUID of the entry when it binds with the password, else null. */
	public String checkUser(String userID, String passWord) throws SSOException {
		DirectoryPerson person = findPerson(userID);
		if (person == null || passWord == null || passWord.equals("")) {
			return null;
		}
		LDAPConnection conn = new LDAPConnection();
		try {
			DirectoryConfig config = SysConfigManager.getInstance().getDirectoryConfig();
			Integer port = config.getPort();
			conn.connect(config.getHost(), port == null || port.intValue() == 0 ? LDAPConnection.DEFAULT_PORT : port.intValue());
			conn.bind(LDAPConnection.LDAP_V3, person.getDN(), passWord.getBytes("UTF-8"));
			return person.getUuid();
		} catch (LDAPException e) {
			if (e.getResultCode() == LDAPException.INVALID_CREDENTIALS) {
				return null;
			}
			throw new SSOException(e.toString(), e);
		} catch (Exception e) {
			throw new SSOException(e.getMessage(), e);
		} finally {
			try {
				if (conn.isConnected()) {
					conn.disconnect();
				}
			} catch (LDAPException e) {
				// gone either way
			}
		}
	}

	public boolean checkUser(String userID) throws SSOException {
		return findPerson(userID) != null;
	}

	private DirectoryPerson findPerson(String user) throws SSOException {
		if (user == null || user.equals("")) {
			return null;
		}
		try {
			DirectoryManager dir = DirectoryManager.getInstance();
			return user.indexOf('=') >= 0 ? dir.findPersonByDN(user) : dir.findPersonByUid(user);
		} catch (Exception e) {
			throw new SSOException(e.getMessage(), e);
		}
	}
}
