package com.bralalio.resourceone.sso.server.db;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.j2ee.util.UnixPwdCrypt;
import com.bralalio.resourceone.sso.SSOException;
import com.bralalio.resourceone.sso.server.SSOManager;
import com.bralalio.resourceone.user.dao.PersonAccountDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * SSO validation on the platform's login accounts (RO_PERSONACCOUNT, ValidateMode DataBase): an
 * account that is not deleted (DELTAG 0), in use (ACCOUNTSTAT 0), with the crypt(3) password.
 */
public class DBSSOManager extends SSOManager {
	private static final String JNDI = "java:comp/env/ResourceOne/DataSource";

	public boolean doAuthenticate(String userID, String passWord) throws SSOException {
		return checkUser(userID, passWord) != null;
	}

	/** The person UUID of the account when the password is right, else null. */
	public String checkUser(String userID, String passWord) throws SSOException {
		PersonAccountDAO account = findAccount(userID);
		if (account == null || passWord == null || account.getAccountstat() == null
				|| account.getAccountstat().intValue() != 0
				|| !UnixPwdCrypt.validate(passWord, account.getPassword())) {
			return null;
		}
		return account.getPersonuuid();
	}

	public boolean checkUser(String userID) throws SSOException {
		return findAccount(userID) != null;
	}

	private PersonAccountDAO findAccount(String userID) throws SSOException {
		if (userID == null || userID.equals("")) {
			return null;
		}
		Connection conn = null;
		try {
			conn = DBConnectionLocator.getInstance().getConnection(JNDI);
			PersonAccountDAO pa = new PersonAccountDAO();
			pa.setUserid(userID);
			pa.setDeltag("0");
			DAOFactory df = new DAOFactory(conn);
			df.setDAO(pa);
			List list = df.find();
			return list.isEmpty() ? null : (PersonAccountDAO) list.get(0);
		} catch (Exception e) {
			throw new SSOException(e.getMessage(), e);
		} finally {
			try {
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException e) {
				// closed already
			}
		}
	}
}
