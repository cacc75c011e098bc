/*
 * Deletes one module by its muuid and redirects to ModuleListServlet, passing back the
 * application, the page number and the pageflag from the request.
 */
package com.bralalio.resourceone.application.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.application.dao.ModuleDAO;
import com.bralalio.resourceone.util.CommonUtils;
import com.bralalio.resourceone.util.ParamUtils;

import java.net.URLEncoder;
import java.sql.Connection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 删除模块.
 */
public class ModuleDeleteServlet extends ServletBase {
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
			new DAOFactory(connection);
			String moduleuuid = request.getParameter("moduleuuid");

			String appuuid = request.getParameter("appuuid");
			String appname = request.getParameter("appname");
			// _page_num and pageflag are read through ParamUtils and passed through unchanged.
			String page_num = ParamUtils.getParameter(request,
							"_page_num");
			String pageflag = ParamUtils.getParameter(request,"pageflag");
			// 删除模块
            ModuleDAO daoInstance = new ModuleDAO();
            daoInstance.setConnection(connection);
            daoInstance.setMuuid(moduleuuid);

            // The DAO carries only the muuid, which is the key for this delete.
            daoInstance.delete();
			// appname is URL-encoded while appuuid, page_num and pageflag are appended as they
			// are; a missing appname makes encode throw after the delete has already run.
			response.sendRedirect(request.getContextPath() 
                    + "/servlet/ModuleListServlet"
					+ "?appuuid=" + appuuid 
                    + "&appname=" + URLEncoder.encode(appname)
					+ "&_page_num=" + page_num
					+ "&pageflag=" + pageflag);
            connection.close();
		} catch (Exception e) {
			this.handleError(e);
		} finally {
			CommonUtils.closeConnection(connection);
			CommonUtils.finalHandle();
		}
	}
}
