/*
 * Updates a person's account settings from request parameters, records the outcome in the system
 * audit log and redirects. performTask binds a PersonAccountDAO to the connection, fills in the
 * person id, TTL flag, TTL, status and the current time, then calls update(true). On success it
 * audits and redirects to backurl only when isLocalUrl accepts it, and otherwise to the context
 * root. A DAOException triggers a failure audit before handleError.
 */
package com.bralalio.resourceone.user.controller;

import com.bralalio.j2ee.audit.Audit;
import com.bralalio.j2ee.audit.AuditConfigurationException;
import com.bralalio.j2ee.audit.AuditFactory;
import com.bralalio.j2ee.audit.core.Parameters;
import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.user.dao.PersonAccountDAO;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.sql.Connection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PersonAccountEditServlet extends ServletBase {

	public PersonAccountEditServlet() {
		super();
	}

	static boolean isLocalUrl(String url) {
		if (url == null) {
			return false;
		}
		String u = url.trim();
		if (u.length() == 0 || u.startsWith("//")) {
			return false;
		}
		for (int i = 0; i < u.length(); i++) {
			char c = u.charAt(i);
			if (c < 0x20 || c == '\\') {
				return false;
			}
		}
		int colon = u.indexOf(':');
		if (colon < 0) {
			return true;
		}
		for (int i = 0; i < colon; i++) {
			char c = u.charAt(i);
			if (c == '/' || c == '?' || c == '#') {
				return true;
			}
		}
		return false;
	}

	/**
	 * Process the HTTP request
	 * @param req
	 *            java.servlet.http.HttpServletRequest
	 * @param res
	 *            java.servlet.http.HttpServletResponse
	 */
	protected void performTask(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		Connection conn = null;
		PersonAccountDAO personaccountDAO = null;
		DAOFactory daofactory;
		String orgid = ParamUtils.getParameter(req, "orgid");
		String pagenum = ParamUtils.getParameter(req, "_page_num");
		String backurl = ParamUtils.getParameter(req, "backurl");
		String updateUser = ParamUtils.getParameter(req, "pid");
		String userName = ParamUtils.getParameter(req, "personName");
		// Read before the try, so a failure here is not caught by the handlers below.
		String logonUser = ((UserInfo) getUser(req)).getUserID();

		int message = ParamUtils.getIntegerParameter(req, "AccountStat", new Integer(0));

		try {
			conn = getConnection("java:comp/env/ResourceOne/DataSource");
			daofactory = new DAOFactory(conn);

			personaccountDAO = new PersonAccountDAO();

			personaccountDAO.setConnection(conn);

			personaccountDAO.setConnection(conn);
			personaccountDAO.setPersonuuid(updateUser);
			// Absent parameters default to TTLFlag 1, AccountTTL 0 and AccountStat 0, and
			// createtime is reset to the current time on every edit.
			personaccountDAO.setTtlflag(ParamUtils.getIntegerParameter(req, "TTLFlag", new Integer(
					1)));
			personaccountDAO.setAccountttl(ParamUtils.getIntegerParameter(req, "AccountTTL",
					new Integer(0)));
			personaccountDAO.setAccountstat(ParamUtils.getIntegerParameter(req, "AccountStat",
					new Integer(0)));
			personaccountDAO.setCreatetime(new java.sql.Timestamp(System.currentTimeMillis()));
			personaccountDAO.update(true);

			/* 操作员日志 */

			Audit audit = AuditFactory.getFactory().getInstance("system");
			Parameters parameters = new Parameters();
			// ACTOR joins the remote address and the logon id as "address:user"; the failure
			// record below uses the logon id alone.
			parameters.setParameter("ACTOR", new StringBuffer().append(req.getRemoteAddr()).append(
					":").append(logonUser).toString());
			parameters.setParameter("OBJECT", "组织人员人员维护");
			parameters.setParameter("ACTION", "账号修改");
			parameters.setParameter("MESSAGE", new StringBuffer().append("组织人员_人员").append(
					userName).append("账号修改成功").toString());
			audit.record(parameters);

			if (isLocalUrl(backurl)) {
				res.sendRedirect(backurl);
			} else {
				res.sendRedirect(new StringBuffer().append(req.getContextPath()).append("/").toString());
			}

		}

		catch (DAOException e) {

			try {

				// An audit configuration error here is rethrown, so handleError is skipped for the
				// original DAOException.
				Audit audit = AuditFactory.getFactory().getInstance("system");
				Parameters parameters = new Parameters();
				parameters.setParameter("ACTOR", logonUser);
				parameters.setParameter("OBJECT", "组织人员人员维护");
				parameters.setParameter("ACTION", "账号修改");
				parameters.setParameter("MESSAGE", new StringBuffer().append("组织人员_人员").append(
						userName).append("账号修改失败").toString());
				audit.record(parameters);
			}

			catch (AuditConfigurationException ae) {
				throw new AuditConfigurationException(ae.getMessage());
			}
			handleError(e);

		} catch (AuditConfigurationException ae) {
			throw new AuditConfigurationException(ae.getMessage());
		}

		catch (Exception ae) {
			handleError(ae);
		}

		finally {
			try {
				// If getConnection threw, conn is null, and the resulting exception is caught and
				// printed like any close failure.
				conn.close();
			} catch (Exception e) {
				System.out.println(e.toString());
			}
		}

	}
}
