/*
 * Gathers the data for the module-group editing page and forwards to groupmodulelist.jsp. It loads
 * every enabled module of the application, ordered by cnname, then the modules already in the
 * given module group, and derives a plain list of their muuids. One DAOFactory serves both
 * searches by being rebound to a different DAO before each find.
 */
package com.bralalio.resourceone.application.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.application.dao.AppModuleSearchDAO;
import com.bralalio.resourceone.application.dao.GroupModuleSearchDAO;
import com.bralalio.resourceone.application.model.GroupModuleVO;
import com.bralalio.resourceone.application.model.ModuleVO;
import com.bralalio.resourceone.util.CommonUtils;
import com.bralalio.resourceone.util.ParamUtils;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 模块组下的模块列表生成应用.
 */
public class GroupModulesListServlet extends ServletBase {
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
			
			String mgid = ParamUtils.getParameter(request, "mgid");
			String mgname = ParamUtils.getParameter(request, "mgname");
			String appuuid = ParamUtils.getParameter(request, "appuuid");
			// The appname value is read but not kept.
			ParamUtils.getParameter(request, "appname");
			// 所有可用的模块
			AppModuleSearchDAO allModuleDAO = null;
			// 模块组下的模块
			GroupModuleSearchDAO mgModuleDAO = null;
			List allModules = null;
			List mgModules = null;
			List mgModuleIds = new ArrayList();
			
			// 得到所有可用的模块
			allModuleDAO = new AppModuleSearchDAO();
			daoFactory.setDAO(allModuleDAO);
			// The way value allenabledmodules selects the search together with the appuuid filter.
			allModuleDAO.setWay("allenabledmodules");
			allModuleDAO.setAppuuid(appuuid);
			allModuleDAO.addOrderBy("cnname", true);
			allModules = daoFactory.find(new ModuleVO());
			
			// 得到模块组下的模块
			mgModuleDAO = new GroupModuleSearchDAO();
			mgModuleDAO.setWay("modulesinmg");
			// new Integer throws NumberFormatException when mgid is empty or non-numeric, and
			// control goes to handleError.
			mgModuleDAO.setMgid(new Integer(mgid));
			daoFactory.setDAO(mgModuleDAO);
			mgModules = daoFactory.find(new GroupModuleVO());

			// Collects the muuid of each group member so the page can test any module's membership
			// by its id.
			Iterator itor = mgModules.iterator();
			while (itor.hasNext()) {
				GroupModuleVO vo = (GroupModuleVO)itor.next();
				mgModuleIds.add(vo.getMuuid());	
			}
			
			// All five attributes are set on the request only, so they live for the forward that
			// follows.
			request.setAttribute("allModules", allModules);
			request.setAttribute("mgModules", mgModules);
			request.setAttribute("mgModuleIds", mgModuleIds);
			request.setAttribute("mgid", mgid);
			request.setAttribute("mgname", mgname);
			
			this.forward(request, response, "/resourceone/application/groupmodulelist.jsp");
		} catch (Exception e) {
			this.handleError(e);
		} finally {
			CommonUtils.closeConnection(connection);
			CommonUtils.finalHandle();
		}
	}
}
