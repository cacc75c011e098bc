package com.bralalio.resourceone.sdk;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.login.LoginException;
import com.bralalio.j2ee.login.LoginHandler;
import com.bralalio.j2ee.user.User;
import com.bralalio.resourceone.common.login.dao.PersonDAO;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.sdk.framework.Context;
import com.bralalio.resourceone.user.dao.PersonAccountDAO;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The SDK's sign-on, the SSO client filter's default LoginHandler: logs in at the client
 * application the user the SSO server has vouched for. The filter puts the token's userid, sysId
 * and personuuid into request attributes; the account of that user and person (not deleted, in
 * use) gives the session user. It redirects nowhere: the filter lets the request go on, or fails
 * the SSO login when no user was set.
 */
public class SdkSignOn extends LoginHandler {
	private static final String module = "SdkSignOn";
	private static Log log = LogFactory.getFactory().getInstance(SdkSignOn.class);

	public void login(HttpServletRequest request, HttpServletResponse response) throws LoginException {
		try {
			User user = performLogin(request, response);
			if (request.getSession(false) != null) {
				request.changeSessionId();
			}
			request.getSession(true).setAttribute(USER, user);
		} catch (LoginException e) {
			log.warn("SSO login at the client refused: " + e.getMessage(), module + ".login");
		}
	}

	protected User performLogin(HttpServletRequest request, HttpServletResponse response) throws LoginException {
		String userid = (String) request.getAttribute("userid");
		String sysId = (String) request.getAttribute("sysId");
		String personuuid = (String) request.getAttribute("personuuid");
		Connection conn = null;
		try {
			conn = Context.getInstance().getDbConnection();
			DAOFactory df = new DAOFactory(conn);
			PersonAccountDAO pa = new PersonAccountDAO();
			pa.setUserid(userid);
			pa.setDeltag("0");
			df.setDAO(pa);
			List accounts = userid == null ? null : df.find();
			if (accounts == null || accounts.isEmpty()) {
				throw new LoginException("帐号不存在");
			}
			pa = (PersonAccountDAO) accounts.get(0);
			if (personuuid != null && !personuuid.equals(pa.getPersonuuid())) {
				throw new LoginException("令牌与帐号不符");
			}
			if (pa.getAccountstat() == null || pa.getAccountstat().intValue() != 0) {
				throw new LoginException("帐号被锁定或禁止");
			}
			PersonDAO pe = new PersonDAO();
			pe.setPersonuuid(pa.getPersonuuid());
			df.setDAO(pe);
			PersonDAO person = (PersonDAO) df.findByPrimaryKey();

			UserInfo user = new UserInfo();
			user.setUserID(pa.getUserid());
			user.setPersonUuid(pa.getPersonuuid());
			user.setFlag(pa.getFlag());
			user.setIdType(pa.getTtlflag());
			if (person != null) {
				user.setCnName(person.getCnname());
				user.setEnName(person.getEnname());
				user.setPersonCode(person.getPersoncode());
			}
			user.setSysId(sysId == null || sysId.equals("") || sysId.equals("null") ? new Integer(0) : Integer.valueOf(sysId));
			user.setLastLoginDate(pa.getLastlogindate());
			user.setLastLoginIP(request.getRemoteAddr());
			user.setLoginTime(new Timestamp(System.currentTimeMillis()));
			user.setLogin(Boolean.TRUE);
			return user;
		} catch (LoginException e) {
			throw e;
		} catch (Exception e) {
			throw new LoginException(e.getMessage(), e);
		} finally {
			try {
				if (conn != null && Context.isAutoClose()) {
					conn.close();
				}
			} catch (Exception e) {
				// closed already
			}
		}
	}

	protected String getRedirectTo() {
		return null;
	}
}
