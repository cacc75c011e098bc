/*
 * Adds one department to a subsystem: it creates the relation row with the given flag, runs
 * OrgSynchronizer's post-add step on the same connection, and commits both together before
 * redirecting. Auto-commit is switched off as soon as the connection is obtained. The finally
 * block calls rollback on every exit that gets past connection setup; this undoes the work on
 * failure and has nothing left to undo after a successful commit. It then restores auto-commit and
 * closes.
 */
package com.bralalio.resourceone.subsystem.admin;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.message.Message;
import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.subsystem.dao.OrgSubSystemRelDAO;
import com.bralalio.resourceone.subsystem.exceptions.SynchronizerException;
import com.bralalio.resourceone.subsystem.handler.OrgSynchronizer;
import com.bralalio.resourceone.user.controller.PersonToOrgServlet;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AssignOrg2SubSystemSubmitServlet extends ServletBase {

	protected void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		Connection con = null;
		// 获取数据库连接
		try {
			con = DBConnectionLocator.getInstance().getConnection("java:comp/env/ResourceOne/DataSource");
			//把自动提交设置为false
			con.setAutoCommit(false);
		} catch (Exception e1) {
			handleError(e1);
			return;
		}
		try {
			// 获取子系统id
			String subSystemId = request.getParameter("subSystemId");
			// 获取部门的id
			String orgUuid = request.getParameter("orgUuid");
			//获取标识
			String flag = request.getParameter("flag");
			//重定向的URL
			String redirectTo = request.getParameter("redirectTo");

			OrgSubSystemRelDAO orgSubSystemRel = new OrgSubSystemRelDAO();
			orgSubSystemRel.setConnection(con);
			orgSubSystemRel.setOrgUuid(orgUuid);
			orgSubSystemRel.setSysId(new Integer(subSystemId));
			// new Integer throws NumberFormatException for a missing or non-numeric subSystemId or
			// flag. That is not caught here, but finally still rolls back and closes.
			orgSubSystemRel.setFlag(new Integer(flag));

			orgSubSystemRel.create();

			//处理同步工作
			OrgSynchronizer synchronizer = OrgSynchronizer.getInstance(con);
			//子系统中新增部门后的同步
			synchronizer.afterAddOrgToSubSystem(orgUuid,Integer.valueOf(subSystemId));
			//提交
			con.commit();
			if (PersonToOrgServlet.isLocalRedirect(redirectTo, request)) {
				response.sendRedirect(redirectTo);
			} else {
				response.sendError(HttpServletResponse.SC_BAD_REQUEST);
			}
		} catch (DAOException e) {
			handleError(e);
		} catch (SQLException e3) {
			handleError(e3);
		}catch (SynchronizerException se) {
			// A synchronization failure is shown to the user as a Message with code 40 and the
			// exception text, instead of going through handleError.
			showMessage(new Message(40,"错误！","同步错误:"+se.toString()));
		} finally {
			try {
				con.rollback();
				con.setAutoCommit(true);
			} catch (SQLException e) {
				handleError(e);
			}
			try {
				con.close();
			} catch (SQLException e) {
				handleError(e);
			}
		}
	}
}
