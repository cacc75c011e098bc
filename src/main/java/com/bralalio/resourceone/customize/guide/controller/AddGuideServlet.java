/*
 * Creates one navigation link for a system from form parameters, then forwards to
 * SystemGuideListServlet to show the list. It fills a new SysNavurlDAO and calls create. Any
 * failure becomes a ServletException, and the connection is closed in finally.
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

public class AddGuideServlet extends ServletBase {

	protected void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		Connection conn = null;
		String sysId ;
		String guidename ;
		String guideurl ;
		String LinkAlt ;
		String displayno;
		sysId = request.getParameter("sysId");
		guidename = request.getParameter("GuideName");
		guideurl = request.getParameter("GuideURL");
		LinkAlt = request.getParameter("LinkAlt");
		displayno = request.getParameter("DisplayNo");
				
		try {
			conn = this.getConnection("java:comp/env/ResourceOne/DataSource");
			// Create the factory
			DAOFactory factory = new DAOFactory(conn);
			// Define the DAOs we'll be using
			SysNavurlDAO navurl = new SysNavurlDAO();
			navurl.setConnection(conn);
			factory.setDAO(navurl);
			navurl.setNavName(guidename);
			// new Integer throws NumberFormatException for a missing or non-numeric value. The
			// catch below turns it into a ServletException before create runs; the same holds for
			// DisplayNo.
			navurl.setSysId(new Integer(sysId));
			navurl.setNavUrl(guideurl);
			navurl.setUrlPrompt(LinkAlt);
			navurl.setSequence(new Integer(displayno));
			navurl.create();
			request.setAttribute("sysId", sysId);
			
			forward(request, response, "/servlet/SystemGuideListServlet");	
		} catch (Exception e) {
			throw new ServletException(e.getMessage(), e);
		} finally {
			try {
				// If getConnection threw, conn is still null, and the resulting
				// NullPointerException is swallowed by the empty catch.
				conn.close();
			} catch (Exception ignore) {
			}
		}
	}
}
