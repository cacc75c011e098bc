/*
 * Changes the name, URL, prompt and display order of one navigation link, then forwards to
 * SystemGuideListServlet. The link is loaded by navId first. The four form values are set on the
 * loaded DAO, and update writes it back. The link's sysId is not set from the request.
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

public class UpdateGuideServlet extends ServletBase {

	protected void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		// Get DB connection from servlet base class
		Connection conn = null;
		String sysId ;
		String navId ;
		String guidename ;
		String guideurl ;
		String linkalt;
		String displayno;
		sysId = request.getParameter("sysId");
		navId = request.getParameter("navId");
		guidename = request.getParameter("GuideName");
		guideurl = request.getParameter("GuideURL");
		linkalt = request.getParameter("LinkAlt");
		displayno = request.getParameter("DisplayNo");
		
		try {
			conn = this.getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory factory = new DAOFactory(conn);
			//导航链接
			SysNavurlDAO navurl = new SysNavurlDAO();
			navurl.setConnection(conn);
			factory.setDAO(navurl);
			navurl.setNavId(new Integer(navId));

			// From here on, the object returned by the factory, not the one built above, is the
			// one that gets modified and updated.
			navurl = (SysNavurlDAO)factory.findByPrimaryKey();
			navurl.setNavName(guidename);
			navurl.setNavUrl(guideurl);
			// A missing or non-numeric DisplayNo throws here, before update runs, so nothing is
			// written.
			navurl.setSequence(new Integer(displayno));
			navurl.setUrlPrompt(linkalt);
			navurl.update();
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
