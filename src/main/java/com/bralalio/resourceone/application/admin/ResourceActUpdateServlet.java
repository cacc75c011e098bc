/*
 * Overwrites the name, code, URL and remark of one action identified by actid. It then redirects
 * to ResourceActListServlet with the same resource, module and application parameters. Only the
 * fields from the form are set on the DAO before update is called.
 */
package com.bralalio.resourceone.application.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.application.dao.ResourceActDAO;
import com.bralalio.resourceone.util.CommonUtils;

import java.net.URLEncoder;
import java.sql.Connection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 本servlet用于修改功能动作
 */
public class ResourceActUpdateServlet extends ServletBase {
	public void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException {

		Connection con = null;
		try {
			con = getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory factory = new DAOFactory(con);

			String sAppUuid = request.getParameter("appuuid");
			String sAppName = request.getParameter("appname");
			String sModuleUuid = request.getParameter("moduleuuid");
			String sModuleName = request.getParameter("moduleName");
			String sResourceUuid = request.getParameter("resuuid");
			String sResourceName = request.getParameter("resname");

			String sNavname = request.getParameter("actname");
			String sNavcode = request.getParameter("actcode");
			String sNavurl = request.getParameter("acturl");
			String sNavdesc = request.getParameter("actdesc");
			String sNavid = request.getParameter("actid");

                        // Actions with id 10 or below are never modified here, matching the list
                        // servlet that shows them for all resources; the redirect runs either way.
                        // A missing or non-numeric actid throws NumberFormatException before the
                        // redirect and ends in handleError.
                        if (new Integer(sNavid).intValue()  > 10) {
			ResourceActDAO resactDao = new ResourceActDAO();
			resactDao.setConnection(con);
			resactDao.setActid(new Integer(sNavid));
			resactDao.setActname(sNavname);
			resactDao.setActcode(sNavcode);
			resactDao.setActurl(sNavurl);
			resactDao.setRemark(sNavdesc);
			// The DAO carries actid plus the four editable fields; resuuid is not set for this
			// update.
			resactDao.update(true);
                        }

			// Names are URL-encoded and uuids are passed as given; a null name parameter makes
			// encode throw, and handleError runs instead of the redirect.
			response.sendRedirect(request.getContextPath()
					+ "/servlet/ResourceActListServlet?resuuid="
					+ sResourceUuid + "&resname="
					+ URLEncoder.encode(sResourceName) + "&moduleuuid="
					+ sModuleUuid + "&moduleName="
					+ URLEncoder.encode(sModuleName) + "&appuuid="
					+ sAppUuid + "&appname=" + URLEncoder.encode(sAppName));
			con.close();
		} catch (Exception er) {
			handleError(er);
		} finally {
			CommonUtils.closeConnection(con);
			CommonUtils.finalHandle();

		}
	}
}
