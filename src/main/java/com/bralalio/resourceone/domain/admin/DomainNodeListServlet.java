/*
 * Handles the node list page: it loads every node through the domain manager, stores them as the
 * request attribute "list" and forwards to the node list JSP. A data source connection is opened
 * around this work and closed in the finally block; failures in either place go to handleError.
 */
package com.bralalio.resourceone.domain.admin;

import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.domain.manager.RoDomainManager;

import java.sql.Connection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DomainNodeListServlet extends ServletBase {
	
	protected void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException {
		Connection connection = null;
		Log log = LogFactory.getFactory().getInstance("system");
		try {
			connection = this.getConnection("java:comp/env/ResourceOne/DataSource");
			request.setAttribute("list",RoDomainManager.getInstance().findAllNodes());
			forward(request, response, "/resourceone/domain/nodeList.jsp");			
		} catch (Exception e) {
			handleError(e);	
		} finally {
			try {
				if (connection != null && !connection.isClosed()) {
					// A connection left outside auto-commit holds uncommitted work, so it is
					// rolled back and auto-commit restored before closing.
					if (!connection.getAutoCommit()) {
						connection.rollback();
						connection.setAutoCommit(true);						
						log.error("TrustNodeListServlet|Error while closing connection.");
					}
					connection.close();
				}
			} catch (Exception e) {
				handleError(e);
			}

		}
	}
}
