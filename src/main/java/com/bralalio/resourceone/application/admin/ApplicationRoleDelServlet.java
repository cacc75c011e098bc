/*
 * Deletes an application role together with every role that shares its role code, inside one
 * transaction, then records an audit entry and redirects back to the role list for the
 * application. The approle row is removed by its uuid. The matching roles are looked up by
 * ROLECODE and deleted one at a time, each preceded by the right synchronizer's pre-delete step.
 * RightSynchronizer.doFinalRightWork runs only after the commit. Any exception is logged and
 * passed to handleError, and the finally block rolls back whatever was not committed and closes
 * the connection.
 */
package com.bralalio.resourceone.application.admin;

import com.bralalio.j2ee.audit.Audit;
import com.bralalio.j2ee.audit.AuditConfigurationException;
import com.bralalio.j2ee.audit.AuditFactory;
import com.bralalio.j2ee.audit.core.Parameters;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.application.dao.RoApproleDAO;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.right.handler.RightSynchronizer;
import com.bralalio.resourceone.role.dao.RoleDAO;

import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 
 * 功能:删除应用角色
 */
public class ApplicationRoleDelServlet extends ServletBase
{

	/** 删除一个应用角色及其对应的角色，并记录在日志里 */
	public void performTask(HttpServletRequest request, HttpServletResponse response)
			throws ServletException
	{
		Connection connection = null;
		try
		{
			// Every DAO below is given this same connection, which is what lets all the deletes
			// share one transaction.
			connection = getConnection("java:comp/env/ResourceOne/DataSource");
			String roleuuid = getParameter(request, "roleuuid", true, false, false, "");
			String appuuid = getParameter(request, "appuuid", true, false, false, "-1");
			String appname = getParameter(request, "appname", true, false, false, "-1");
			String rolecode = getParameter(request, "ROLECODE", true, false, false, "");
			String cnname = getParameter(request, "CNNAME", true, false, false, "");
			// Auto-commit is turned off before the first delete so that the approle delete and all
			// the role deletes either commit together or are rolled back together in finally.
			connection.setAutoCommit(false);

			DAOFactory factory = new DAOFactory(connection);
			RoApproleDAO approleDAO = new RoApproleDAO();
			approleDAO.setConnection(connection);
			approleDAO.setApproleuuid(roleuuid);
			approleDAO.delete();

			// Roles are matched by role code, not by the approle uuid, so every ro_role row
			// carrying ROLECODE is deleted; with zero matches the loop is skipped and only the
			// approle row goes.
			RoleDAO roleSearchDAO = new RoleDAO();
			roleSearchDAO.setRolecode(rolecode);
			factory.setDAO(roleSearchDAO);
			List<RoleDAO> rolelist = factory.find();
			for(RoleDAO role:rolelist)
			{
				// 删除角色之前先做权限同步处理
				RightSynchronizer.beforeDeleteRole(connection, role.getRoleid());

				// A separate DAO with only the role id set is used for the delete, instead of the
				// search DAO whose criteria is the role code.
				RoleDAO roleDAO = new RoleDAO();
				roleDAO.setConnection(connection);
				roleDAO.setRoleid(role.getRoleid());
				roleDAO.delete();
			}
			connection.commit();

			// 提交删除角色的事务后完成权限同步
			RightSynchronizer.doFinalRightWork(connection);

			// 记录日志
			try
			{
				// The audit entry is written after the commit, so an audit failure cannot undo the
				// deletion; it reaches the outer catch, though, and then the redirect below is
				// skipped.
				Audit audit = AuditFactory.getFactory().getInstance("system");
				UserInfo user = (UserInfo) request.getSession(true).getAttribute("_j2ee_user");
				Parameters auditParams = new Parameters();
				// If the session holds no "_j2ee_user", user is null and getUserID throws, which
				// lands in the outer catch after the data is already committed.
				auditParams.setParameter("ACTOR", request.getRemoteAddr() + ":" + user.getUserID());
				auditParams.setParameter("OBJECT", "应用角色管理");
				auditParams.setParameter("ACTION", "删除应用角色");
				auditParams.setParameter("MESSAGE", "成功的删除了一个应用角色：" + cnname);
				audit.record(auditParams);
			}
			catch(AuditConfigurationException e)
			{
				throw new AuditConfigurationException(e.getMessage());
			}

			response.sendRedirect(request.getContextPath()
				+ "/servlet/ApplicationRoleListServlet?appuuid="
				+ appuuid + "&appname=" + URLEncoder.encode(appname));
		}
		catch(Exception e)
		{
			// Parameter, database, audit and redirect failures all end here: logged under
			// "system", then handed to handleError.
			LogFactory.getFactory().getInstance("system").error(
				"ApplicationRoleDelServlet performTask()|删除应用角色||e:" + (e.toString()));
			handleError(e);
		}
		finally
		{
			try
			{
				// Auto-commit is still off after a successful commit, so this branch runs on every
				// path that obtained a connection; after a commit the rollback has nothing left to undo.
				if(connection != null && !connection.getAutoCommit())
				{
					connection.rollback();
					connection.setAutoCommit(true);
				}
				if(connection != null)
				{
					connection.close();
				}
			}
			catch(SQLException e)
			{
				// Rollback and close failures are also passed to handleError.
				handleError(e);
			}
		}
	}
}
