/*
 * Prepares the page for assigning an application to groups. It loads all applications and the
 * group search result for the requested application id, and forwards both, with the id, to
 * AssignApp.jsp.
 */
package com.bralalio.resourceone.application.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.application.dao.ApplicationDAO;
import com.bralalio.resourceone.application.dao.ApplicationGroupSearchDAO;
import com.bralalio.resourceone.util.CommonUtils;

import java.sql.Connection;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 本程序提供应用分派给组的功能。
 *
 */

public class ApplicationDistributeServlet extends ServletBase {
	public void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException {
		Connection con = null;
		try {
			String strAppId = request.getParameter("appId");

			con = this
					.getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory daoFactory = new DAOFactory(con);

			daoFactory.setDAO(new ApplicationDAO());
			List app = daoFactory.find();
			ApplicationGroupSearchDAO apgsDAO = new ApplicationGroupSearchDAO();
			// A missing or non-numeric appId makes new Integer throw, so handleError runs instead
			// of the forward.
			apgsDAO.setId(new Integer(strAppId));
			daoFactory.setDAO(apgsDAO);

			List appgroups = daoFactory.find();
			// The attribute named appgroup holds the full application list, not groups.
			request.setAttribute("appgroup", app);
			request.setAttribute("appgroups", appgroups);
			request.setAttribute("appId", strAppId);

			forward(request, response,
					"/resourceone/application/AssignApp.jsp");
		} catch (Exception ex) {
			handleError(ex);
		} finally {
			CommonUtils.closeConnection(con);
			CommonUtils.finalHandle();
		}
	}
}
