/*
 * Lists the resources of one module. The moduleuuid request parameter becomes a ModuleResourceDAO
 * filter, DAOFactory runs the search on a pooled connection, and the result goes to a JSP as
 * request attribute mrlist. The connection is closed in finally whether or not the lookup
 * succeeds.
 */
package com.bralalio.resourceone.windows.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.application.dao.ModuleResourceDAO;
import com.bralalio.resourceone.application.model.ModuleResourceVO;

import java.sql.Connection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MResourceListServlet extends ServletBase {

	public MResourceListServlet() {
	}

	protected void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException {
		Connection con = null;
		String contextPath = request.getContextPath();
		Log logger = LogFactory.getFactory().getInstance("system");

		try {
			con = getConnection("java:comp/env/ResourceOne/DataSource"); //primary datasource
			DAOFactory df = new DAOFactory(con);

			String moduleuuid = request.getParameter("moduleuuid");

			ModuleResourceDAO mrDAO = new ModuleResourceDAO();
			df.setDAO(mrDAO);
			mrDAO.setMuuid(moduleuuid);
			// Sorts the list on serialIndex before it reaches the JSP.
			mrDAO.addOrderBy("serialIndex", true);

			request.setAttribute("mrlist", df.find(new ModuleResourceVO()));

			forward(request, response,
					"/resourceone/windows/moduleresourcelist.jsp");

		} catch (Exception ex) {
			handleError(ex);

		} finally {

			try {
				// clean up
				if ((!con.isClosed())) {
					// A connection still in manual-commit mode is rolled back and restored to
					// auto-commit before closing, and this case is logged as an error.
					if (!con.getAutoCommit()) {
						con.rollback();
						con.setAutoCommit(true);
						logger
								.error("MResourceListServlet|Error while closing connection.");
					}
					con.close();

				}

			} catch (Exception e) {
				handleError(e);
			}
		}

	}
}
