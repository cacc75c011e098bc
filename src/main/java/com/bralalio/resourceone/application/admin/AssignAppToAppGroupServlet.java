/*
 * Replaces the applications assigned to one application group in a single transaction: the group's
 * existing assignments are deleted, one row per selected appuuid is inserted, and the work is
 * committed before redirecting to the subarea page. Any exception rolls the whole replacement
 * back.
 */
package com.bralalio.resourceone.application.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.application.dao.AppGroupsDAO;
import com.bralalio.resourceone.util.CommonUtils;

import java.sql.Connection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 为应用组分配应用.
 */

public class AssignAppToAppGroupServlet extends ServletBase {
	/**
	 * doTask.
	 * @param request for request
	 * @param response for response
	 * @throws ServletException for exception
	 */
    public void performTask(HttpServletRequest request, HttpServletResponse response)
			throws ServletException {
		
		Connection connection = null;
		try {
			String appid = request.getParameter("appId");
			String[] appuuid = request.getParameterValues("select1");
			connection = getConnection("java:comp/env/ResourceOne/DataSource");
			// With auto-commit off, the delete and all inserts commit together at the commit
			// below, or none of them do.
			connection.setAutoCommit(false);

			// 清除该应用组下分配的应用。
			AppGroupsDAO appgroupsDao = new AppGroupsDAO();
			appgroupsDao.setConnection(connection);

			DAOFactory daoFactory = new DAOFactory(connection);
			daoFactory.setDAO(appgroupsDao);
			appgroupsDao.setId(new Integer(appid));

			// Runs with the DAO registered above, which has only the group id set.
			daoFactory.batchDelete();
			// With no select1 values the group is left with no applications after the delete.
			if (appuuid != null) {
				for(int i = 0; i < appuuid.length; i ++) {
					appgroupsDao.setId(new Integer(appid));
					appgroupsDao.setAppuuid(appuuid[i]);
					appgroupsDao.create();
				}
			}
			connection.commit();
			response.sendRedirect(request.getContextPath() + "/servlet/ApplicationSubareaServlet");
		} catch (Exception e) {
			try {
				// If getConnection itself threw, connection is still null here; the resulting
				// exception is caught and printed by the inner catch.
				connection.rollback();
			} catch(Exception ex) {
				ex.printStackTrace();
			}
			this.handleError(e);
		} finally {
			CommonUtils.closeConnection(connection);
			CommonUtils.finalHandle();
		}
	}
}
