/*
 * Creates a module group for an application from form fields and redirects to
 * ModuleGroupListServlet for that application. The numeric fields adminflag, serialIndex, enabled
 * and leftFrameEnabled go through new Integer, so a missing or non-numeric value aborts the
 * request before create; useApp is optional. No duplicate-name check is made here.
 */
package com.bralalio.resourceone.application.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.application.dao.ModuleGroupDAO;
import com.bralalio.resourceone.util.CommonUtils;

import java.net.URLEncoder;
import java.sql.Connection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 添加模块组.
 */

public class ModuleGroupAddServlet extends ServletBase {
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
			connection = getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory daoFactory = new DAOFactory(connection);
			String appname = request.getParameter("appname");
			String appuuid = request.getParameter("appuuid");
			String serialIndex = request.getParameter("serialIndex");
			String enabled = request.getParameter("enabled");
			String grpcnname = request.getParameter("grpcnname");
			String grpenname = request.getParameter("grpenname");
			String adminflag = request.getParameter("adminflag");
			String funcurl = request.getParameter("funcurl");
			String navurl = request.getParameter("navurl");
			String leftFrameEnabled = request.getParameter("leftFrameEnabled");
			String memo = request.getParameter("memo");
			String helpurl = request.getParameter("helpurl");
			String useApp = request.getParameter("useApp");
			
			ModuleGroupDAO mgDAO = new ModuleGroupDAO();
			// The factory is bound to the DAO, but create is called on the DAO directly.
			daoFactory.setDAO(mgDAO);
			mgDAO.setConnection(connection);
			mgDAO.setAppuuid(appuuid);
			mgDAO.setCnname(grpcnname);
			mgDAO.setEnname(grpenname);
			// new Integer(null) throws NumberFormatException, so each of these four parameters
			// must be sent.
			mgDAO.setAdminflag(new Integer(adminflag));
			mgDAO.setSerialindex(new Integer(serialIndex));
			mgDAO.setEnabled(new Integer(enabled));
			mgDAO.setFuncurl(funcurl);
			mgDAO.setNavurl(navurl);
			mgDAO.setLeftframeenabled(new Integer(leftFrameEnabled));
			mgDAO.setMemo(memo);
			mgDAO.setHelpurl(helpurl);
			// An absent or empty useApp leaves UseAppRes unset on the DAO.
			if (useApp != null && !useApp.equals("")) {
				mgDAO.setUseAppRes(new Integer(useApp));
			}
			mgDAO.create();
			// appname is URL-encoded, so a missing appname throws here after the group has been
			// created.
			response.sendRedirect(request.getContextPath() + "/servlet/ModuleGroupListServlet"
					+ "?appuuid=" + appuuid + "&appname=" + URLEncoder.encode(appname));
            connection.close();
		} catch (Exception e) {
			this.handleError(e);
		} finally {
			CommonUtils.closeConnection(connection);
			CommonUtils.finalHandle();
		}
	}
}
