/*
 * Permanently deletes the persons whose ids arrive as the checkName values, then redirects to
 * /servlet/FindDeletePersonServlet. performTask first hands the ids, wrapped as HrPerson objects,
 * to UserExtensionManager. It then opens one connection and, in a single transaction, deletes each
 * person's account and person record and runs batch deletes through the PG, position, org and role
 * DAOs. Each DAO instance is bound to that connection once and reused for every id, with only its
 * person id changed per iteration.
 */
package com.bralalio.resourceone.user.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.position.dao.PersonPositionDAO;
import com.bralalio.resourceone.positiongrade.dao.PersonPGDAO;
import com.bralalio.resourceone.sdk.extension.HrPerson;
import com.bralalio.resourceone.user.dao.PersonAccountDAO;
import com.bralalio.resourceone.user.dao.PersonDAO;
import com.bralalio.resourceone.user.dao.PersonOrgDAO;
import com.bralalio.resourceone.user.dao.PersonRoleDAO;
import com.bralalio.resourceone.user.handler.UserExtensionManager;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PermanenceDeletePersonServlet extends ServletBase {

	public PermanenceDeletePersonServlet() {
		super();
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
		// Each value is a person uuid. The array is null when nothing was checked; then both loops
		// are skipped, an empty list goes to the extension, and an empty transaction is committed
		// before the redirect.
		String[] persons = req.getParameterValues("checkName");

		Connection conn = null;
		PersonAccountDAO personaccountDAO = new PersonAccountDAO();
		DAOFactory daofactory;
		String personuuid = "";
		PersonDAO personDAO = new PersonDAO();
		PersonPGDAO personPGDAO = new PersonPGDAO();
		PersonPositionDAO personPositionDAO = new PersonPositionDAO();
		PersonOrgDAO personOrgDAO = new PersonOrgDAO();

		PersonRoleDAO personRoleDAO = new PersonRoleDAO();
		try {
			List personList = new Vector();

			if (persons != null) {
				for (int i = 0; i < persons.length; i++) {
					String thePerson = persons[i];
					HrPerson person = new HrPerson();
					person.setUuid(thePerson);
					personList.add(person);
				}
			}
			// The extension runs before any database delete and in its own try, so an exception
			// here is only logged and the deletes below still run.
			UserExtensionManager.doDeleteUserPermanentExtended(personList);
		} catch (Exception e) {
			LogFactory.getFactory().getInstance("system")
					.error(new StringBuffer().append("用户管理扩展管理类[doDeleteUserPermanentExtended]处理时出错，错误信息为：")
					.append(e.getMessage()).append(":").append(e.toString()).toString());
		}

		try {
			conn = getConnection("java:comp/env/ResourceOne/DataSource");
			// Auto-commit is off so all deletes for all persons commit together at the end, or are
			// rolled back on any failure.
			conn.setAutoCommit(false);
			daofactory = new DAOFactory(conn);
			// Set once before the loop, so it applies to every account delete.
			personaccountDAO.setDeltag("1");

			personaccountDAO.setConnection(conn);
			personDAO.setConnection(conn);
			personPGDAO.setConnection(conn);
			personPositionDAO.setConnection(conn);

			personOrgDAO.setConnection(conn);
			personRoleDAO.setConnection(conn);

			if (persons != null) {
				for (int i = 0; i < persons.length; i++) {
					personuuid = persons[i];
					personaccountDAO.setPersonuuid(personuuid);
					personaccountDAO.delete();

					personDAO.setPersonuuid(personuuid);
					personDAO.delete();

					// The factory is pointed at each DAO in turn before its batchDelete; keep each
					// setDAO paired with the batchDelete that follows it.
					daofactory.setDAO(personPGDAO);
					personPGDAO.setPersonUuid(personuuid);
					daofactory.batchDelete();

					daofactory.setDAO(personPositionDAO);
					personPositionDAO.setPersonuuid(personuuid);
					daofactory.batchDelete();
					daofactory.setDAO(personOrgDAO);
					personOrgDAO.setPersonuuid(personuuid);
					daofactory.batchDelete();

					daofactory.setDAO(personRoleDAO);
					personRoleDAO.setPersonuuid(personuuid);
					daofactory.batchDelete();
				}
			}
			// Reached only when every id was processed without an exception. The redirect comes
			// after the commit, so a failed commit takes the rollback path instead.
			conn.commit();
			res.sendRedirect(new StringBuffer().append(req.getContextPath()).append(
					"/servlet/FindDeletePersonServlet").toString());

		} catch (Exception e) {
			try {
				// A failed rollback is only printed, and the original exception still reaches
				// handleError.
				if (conn != null) conn.rollback();
			} catch (SQLException ex) {
				System.out.println("回滚异常");
			}
			handleError(e);
		} finally {
			try {
				// conn stays null if the lookup failed, so it is checked before closing.
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException se) {
				System.out.println("关闭连接异常");
			}
		}
	}
}
