/*
 * Deletes one navigation link by its navId, then forwards to SystemGuideListServlet for the same
 * system. The link is first loaded through factory.findByPrimaryKey using the navId set on the
 * DAO, and delete is called on the returned object. Errors become a ServletException, and the
 * connection is closed in finally.
 */
package com.bralalio.resourceone.customize.guide.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.customize.guide.dao.SysNavurlDAO;

import java.io.IOException;
import java.sql.Connection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeleteGuideServlet extends ServletBase {

	protected void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		// Get DB connection from servlet base class
		Connection conn = null;
		String sysId ;
		String navId ;
		sysId = request.getParameter("sysId");
		navId = request.getParameter("navId");
		try {
			
			conn = this.getConnection("java:comp/env/ResourceOne/DataSource");
			// Create the factory
			DAOFactory factory = new DAOFactory(conn);
			// Define the DAOs we'll be using
			SysNavurlDAO navurl = new SysNavurlDAO();
			navurl.setConnection(conn);
			factory.setDAO(navurl);
			navurl.setNavId(new Integer(navId));
			// The key is taken from the DAO registered with the factory, so setNavId must come
			// before this call.
			navurl = (SysNavurlDAO)factory.findByPrimaryKey();
			navurl.delete();
			request.setAttribute("sysId", sysId);

			forward(request, response, "/servlet/SystemGuideListServlet");	
		} catch (Exception e) {
			throw new ServletException(e);

		} finally {
			try {
				conn.close();
			} catch (Exception ignore) {
			}
		}
	}
}
