/*
 * Adds a new action row for a resource, choosing its actid from the existing rows, then redirects
 * to ResourceActListServlet with the resource, module and application parameters. A first search
 * with way "all" only tests whether any action exists. A second search with way "maxid" supplies
 * the value the new id is built from. Ids of 10 and below are never assigned here; the list
 * servlet shows those ids for every resource, and the update and delete servlets refuse to change
 * them.
 */
package com.bralalio.resourceone.application.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.application.dao.ResourceActDAO;
import com.bralalio.resourceone.application.dao.ResourceActSearchDAO;
import com.bralalio.resourceone.application.model.ResourceActVO;
import com.bralalio.resourceone.util.CommonUtils;

import java.net.URLEncoder;
import java.sql.Connection;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 本servlet用于增加功能动作
 */
public class ResourceActAddServlet extends ServletBase {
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

			// Default id when no higher id can be derived; 11 is the first value above the range
			// 1..10.
			Integer iActid = new Integer(11);

			ResourceActSearchDAO raSearchDAO = new ResourceActSearchDAO();
			factory.setDAO(raSearchDAO);
			raSearchDAO.setWay("all");
			ResourceActVO res_act_vo_valid = new ResourceActVO();
			List resactlist_all = factory.find(res_act_vo_valid);

			// An empty table gives 11 without running the maxid search.
			if (resactlist_all.size() == 0) {
				iActid = new Integer(11);
			} else {
				Integer max_act_id = new Integer(0);
				raSearchDAO = new ResourceActSearchDAO();
				factory.setDAO(raSearchDAO);
				raSearchDAO.setWay("maxid");
				res_act_vo_valid = new ResourceActVO();
				List resactlist_max = factory.find(res_act_vo_valid);
				Iterator itr = resactlist_max.iterator();
				while (itr.hasNext()) {
					ResourceActVO res_act_vo = (ResourceActVO) itr.next();
					// Each returned row overwrites iActid, so the last row decides. Example: a
					// maximum of 15 gives 16, while a maximum of 7 still gives 11.
					if (res_act_vo.getActid().intValue() <= 10) {
						iActid = new Integer(11);
					} else {
						max_act_id = res_act_vo.getActid();
						iActid = new Integer(max_act_id.intValue() + 1);
					}
				}
			}

			ResourceActDAO resactDao = new ResourceActDAO();
			resactDao.setConnection(con);
			resactDao.setResuuid(sResourceUuid);
			resactDao.setActid(iActid);
			resactDao.setActname(sNavname);
			resactDao.setActcode(sNavcode);
			resactDao.setActurl(sNavurl);
			resactDao.setRemark(sNavdesc);
			// The row is inserted with the resuuid from the request, which is what the list
			// servlet filters ids above 10 by.
			resactDao.create();

			// Names are URL-encoded and uuids are passed as given; encode throws if a name
			// parameter is absent, which ends in handleError before any redirect.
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
