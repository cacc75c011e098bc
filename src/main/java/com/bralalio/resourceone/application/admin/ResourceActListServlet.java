/*
 * Loads every action ordered by actid and hands the subset relevant to one resource to
 * resourceactlist.jsp as the request attribute "ractlist". All rows are fetched through the
 * DAOFactory and filtered in memory, not in the query.
 */
package com.bralalio.resourceone.application.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.application.dao.ResourceActDAO;
import com.bralalio.resourceone.application.model.ResourceActVO;
import com.bralalio.resourceone.util.CommonUtils;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 本servlet用于列出功能动作信息
 *
 */

public class ResourceActListServlet extends ServletBase {
	public void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException {

		Connection con = null;
		List resouraclist = null;

		try {
			con = getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory factory = new DAOFactory(con);
			List reslistnew = new ArrayList();

			String sAppUuid = request.getParameter("appuuid");
			String sAppName = request.getParameter("appname");
			String sModuleUuid = request.getParameter("moduleuuid");
			String sModuleName = request.getParameter("moduleName");
			String sResourceUuid = request.getParameter("resuuid");
			String sResourceName = request.getParameter("resname");

			ResourceActDAO rsDAO = new ResourceActDAO();
			factory.setDAO(rsDAO);
			// Ordering is applied in the query, and the in-memory filter keeps that order.
			rsDAO.addOrderBy("actid", true);
			ResourceActVO resourceact_vo = new ResourceActVO();

			resouraclist = factory.find(resourceact_vo);

			Iterator itr = resouraclist.iterator();
			while (itr.hasNext()) {
				ResourceActVO resact_vo = (ResourceActVO) itr.next();
				// Ids of 10 and below appear for every resource; higher ids appear only when their
				// resuuid equals the requested one, ignoring case. If the resuuid parameter is
				// absent, equalsIgnoreCase returns false, so only ids up to 10 remain.
				if (resact_vo.getActid().intValue() <= 10) {
					reslistnew.add(resact_vo);
				} else {
					if (resact_vo.getResuuid().equalsIgnoreCase(sResourceUuid)) {
						reslistnew.add(resact_vo);
					}
				}
			}
			request.setAttribute("ractlist", reslistnew);
			// Forwarding keeps the same request, so the JSP can read ractlist together with the
			// original parameters such as resname and appuuid.
			forward(request, response,
					"/resourceone/application/resourceactlist.jsp");
			con.close();
		} catch (Exception er) {
			handleError(er);
		} finally {
			CommonUtils.closeConnection(con);
			CommonUtils.finalHandle();

		}
	}
}
