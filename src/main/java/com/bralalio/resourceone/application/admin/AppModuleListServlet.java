/*
 * Prepares the module-assignment page for one application. It loads every enabled module sorted by
 * cnname, then the modules the application already has through a search DAO in its
 * "allenabledmodules" mode. From those it derives the list of the modules' muuids. All three lists
 * go to the JSP as request attributes.
 */
package com.bralalio.resourceone.application.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.application.dao.AppModuleSearchDAO;
import com.bralalio.resourceone.application.dao.ModuleDAO;
import com.bralalio.resourceone.application.model.ModuleVO;
import com.bralalio.resourceone.util.CommonUtils;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AppModuleListServlet extends ServletBase {
	/* (non-Javadoc)
	 * @see com.bralalio.j2ee.servlet.ServletBase#performTask(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException {
		Connection con=null;
		try{
			con=getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory daofactory=new DAOFactory(con);
			ModuleDAO moduleDAO=null;
			ModuleVO moduleVO=null;
			List moduleArray=null;
			List appModuleArray=null;
			List appModuleMuuidArray=null;
			String strAppuuid=request.getParameter("appuuid");
			String strAppname=request.getParameter("appname");
			moduleDAO=new ModuleDAO();
			daofactory.setDAO(moduleDAO);
			// Only modules with enabled 1 are listed, ordered by cnname.
			moduleDAO.setEnabled(new Integer(1));
			moduleDAO.addOrderBy("cnname",true);
			//查询所有已有模块
			moduleArray=daofactory.find(new ModuleVO());
			//查询该应用已经拥有的模块			
			AppModuleSearchDAO appModuleSearchDAO=new AppModuleSearchDAO();
			appModuleSearchDAO.setWay("allenabledmodules");
			appModuleSearchDAO.setAppuuid(strAppuuid);
			daofactory.setDAO(appModuleSearchDAO);
			appModuleArray=daofactory.find(new ModuleVO());
			//将Appmodule里的模块编号信息复制
			appModuleMuuidArray=new ArrayList();
			// appModuleIds holds only the muuid strings, one per module the application has, in
			// the order the search returned them.
			for(Iterator i=appModuleArray.iterator();i.hasNext();){
				moduleVO=(ModuleVO)i.next();
				appModuleMuuidArray.add(moduleVO.getMuuid());
			}
			request.setAttribute("allModules",moduleArray);
			request.setAttribute("appModules",appModuleArray);
			request.setAttribute("appModuleIds",appModuleMuuidArray);

			//跳转到应用模块管理页面
			forward(request, response, "/resourceone/application/appmodulelist.jsp");
			con.close();
		}catch(Exception e){
			handleError(e);
		}finally{
			// finally closes the connection on every path, including after the explicit close
			// above, and then calls finalHandle.
			CommonUtils.closeConnection(con);
			CommonUtils.finalHandle();
		}
	}
}
