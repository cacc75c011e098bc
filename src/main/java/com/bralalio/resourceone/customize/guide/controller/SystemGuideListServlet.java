/*
 * Prepares the SystemGuide.jsp page. It loads the system list and the navigation links of the
 * chosen system, stores both plus the sysId as request attributes, and forwards to the JSP. The
 * add, update and delete servlets all forward here after their change.
 */
package com.bralalio.resourceone.customize.guide.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.customize.guide.dao.SysNavurlDAO;
import com.bralalio.resourceone.customize.guide.dao.SystemDAO;
import com.bralalio.resourceone.customize.guide.model.SysNavurlVO;
import com.bralalio.resourceone.customize.guide.model.SystemVO;

import java.io.IOException;
import java.sql.Connection;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SystemGuideListServlet extends ServletBase {

	protected void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		// Get DB connection from servlet base class
		Connection conn = null;
		String sysId = null;
		sysId = request.getParameter("sysId");
		try {
			conn = this.getConnection("java:comp/env/ResourceOne/DataSource");

			// Create the factory
			DAOFactory factory = new DAOFactory(conn);

			//系统列表
			SystemDAO system = new SystemDAO();
			factory.setDAO(system);

			SystemVO sys = new SystemVO();
			// The same factory is reused below, and setDAO switches it to the link DAO, so the
			// system query has to run before that switch.
			List syslist = factory.find(sys);
			
				if (sysId == null) {
					// Without a sysId parameter, "-1" is used so the Integer parse below succeeds,
					// and the page still gets the system list.
					sysId = "-1";
				}
				// 系统导航链接
				SysNavurlDAO guide = new SysNavurlDAO();
				factory.setDAO(guide);
				// The system filter is set on the DAO, while find is given a fresh, empty
				// SysNavurlVO.
				guide.setSysId(new Integer(sysId));
				SysNavurlVO guidevo = new SysNavurlVO();
				List guidelist = factory.find(guidevo);
				request.setAttribute("syslist",syslist);
				request.setAttribute("guidelist", guidelist);
				request.setAttribute("sysId", sysId);

			forward(request, response, "/resourceone/customize/SystemGuide.jsp");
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
