/*
 * Builds the data for the help site-map tree page. It loads applications, module groups and group
 * modules through one DAOFactory on a pooled connection, stores them as request attributes and
 * forwards to helptree.jsp. The factory is reused by swapping in each DAO with setDAO, so each DAO
 * must be set before the find that uses it. Any exception goes to handleError, and the finally
 * block closes the connection and runs CommonUtils.finalHandle.
 */
package com.bralalio.resourceone.help;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.application.dao.ApplicationDAO;
import com.bralalio.resourceone.application.dao.GroupModuleSearchDAO;
import com.bralalio.resourceone.application.dao.ModuleGroupDAO;
import com.bralalio.resourceone.application.model.ApplicationVO;
import com.bralalio.resourceone.application.model.GroupModuleVO;
import com.bralalio.resourceone.application.model.ModuleGroupVO;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.sdk.framework.Context;
import com.bralalio.resourceone.util.CommonUtils;

import java.sql.Connection;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SiteMapServlet extends ServletBase {

	public void performTask(HttpServletRequest req, HttpServletResponse res)
		throws javax.servlet.ServletException {
		Connection conn = null;
		try {

			conn = this.getConnection("java:comp/env/ResourceOne/DataSource");
			Integer sysid =
				Context.getInstance().getCurrentSubsystemId();
			Integer sysType =
				((UserInfo) this.getUser(req)).getIdType();

			DAOFactory factory = new DAOFactory(conn);

				//当系统管理员登陆的时候过滤参数
			String whereClause ="";
			ApplicationDAO appdao = new ApplicationDAO();
			// Only users whose id type is 2 get the application list narrowed to applications
			// linked to the current subsystem in RO_SYSAPP; every other id type sees all
			// applications. For subsystem 5 the clause ends with "and sysid=5)".
			if (sysType.intValue()!= 3) {
				if(sysType.intValue()==2){
				whereClause = whereClause.concat(" exists (select 1 from RO_SYSAPP where  RO_SYSAPP.appuuid=ro_application.appuuid and sysid=").concat(String.valueOf(sysid)).concat(")");
				appdao.setWhereClause(whereClause);
				}
			}

			appdao.addOrderBy("serialIndex",true);

			factory.setDAO(appdao);
			List applist=factory.find(new ApplicationVO());

			ModuleGroupDAO modulegroupdao = new ModuleGroupDAO();
			modulegroupdao.setEnabled(new Integer(1));
			factory.setDAO(modulegroupdao);
			modulegroupdao.addOrderBy("serialindex",true);
			List modulegrouplist = factory.find(new ModuleGroupVO());

			GroupModuleSearchDAO graoumoduledao=new GroupModuleSearchDAO();
			graoumoduledao.setWay("allgroupmodules");
			factory.setDAO(graoumoduledao);

			List modulelist=factory.find(new GroupModuleVO());



			// The JSP reads the three lists under the names alist, mglist and mlist.
			req.setAttribute("alist", applist);
			req.setAttribute("mglist", modulegrouplist);
			req.setAttribute("mlist", modulelist);
			this.forward(req,res,"/resourceone/help/helptree.jsp");
			conn.close();
		} catch (Exception e) {
			this.handleError(e);
		} finally {
			CommonUtils.closeConnection(conn);
			CommonUtils.finalHandle();

		}

	}
}
