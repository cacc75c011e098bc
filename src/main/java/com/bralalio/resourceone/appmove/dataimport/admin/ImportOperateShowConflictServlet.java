/*
 * Finds the rows already in the database that clash with one item of a pending import, and sends
 * the browser to a JSP page that shows the clash. The request parameter type picks the kind of
 * item: an application, module, resource, module group, group-module link or role. Each branch
 * loads matching rows through a DAOFactory built on a fresh connection and stores them in the
 * session as dblist, together with the item key the page needs. The branch then sets the JSP path
 * for the redirect.
 */
package com.bralalio.resourceone.appmove.dataimport.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.appmove.dataexport.dao.ApplicationDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ApproleDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ModuleDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ModuleGroupDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ModuleRelationDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ModuleResDAO;
import com.bralalio.resourceone.appmove.dataexport.node.AppConfig;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**   
* 类名:ImportOperateShowConflictServlet
* 程序说明:框架能力转移工具，查询数据库中与导入内容冲突的数据，并跳转到冲突显示页面
*/   

public class ImportOperateShowConflictServlet extends ServletBase {

	/**
	 * Runs a single lookup per request, chosen by type. The session must already hold apps and
	 * currentapp for the app branch, and the other branches read their keys from request
	 * parameters.
	 */
	@SuppressWarnings("unchecked")
	public void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException {
		Connection conn = null;
		DAOFactory factory = null;
		String rurl = "";
		try {			
			HttpSession session = request.getSession(true) ;
			// currentapp is kept in the session as a String index into the apps list, not as a
			// number.
			List<AppConfig> apps = (List)session.getAttribute("apps");
			String appindex = (String)session.getAttribute("currentapp");
			String type = request.getParameter("type");
			// 注意修改成要导出的数据库的名字
			conn = this.getConnection("java:comp/env/ResourceOne/DataSource");
			//取数据库连接
			
			factory = new DAOFactory(conn);
			// Every branch overwrites the same dblist session attribute, so a page only ever sees
			// the rows from the latest lookup.
			if(type!=null && type.equals("app")){
				// A missing or non-numeric currentapp makes parseInt throw, and an index outside
				// apps makes get throw; both end in the catch block below.
				String appuuid = apps.get(Integer.parseInt(appindex)).getAppUUID();
				
				ApplicationDAO appdao = new ApplicationDAO();
				appdao.setAppuuid(appuuid);
				factory.setDAO(appdao);
				List resultlist = factory.find();
				// Unlike the other branches, no key is saved next to dblist here, since the page
				// can reach the application through apps and currentapp.
				session.setAttribute("dblist", resultlist);
				rurl = new StringBuffer().append(request.getContextPath()).append(
						"/resourceone/appmove/import/showconflict/ShowAppConflict.jsp")
						.toString();
			}else if(type!=null && type.equals("module")){
				String muuid = request.getParameter("muuid");
				
				ModuleDAO moduledao = new ModuleDAO();
				moduledao.setMuuid(muuid);
				factory.setDAO(moduledao);
				List resultlist = factory.find();
				session.setAttribute("dblist", resultlist);
				// The module uuid is saved so that the page can match dblist rows against the
				// imported module.
				session.setAttribute("muuid",muuid);
				rurl = new StringBuffer().append(request.getContextPath()).append(
						"/resourceone/appmove/import/showconflict/ShowModuleConflict.jsp")
						.toString();
			}else if(type!=null && type.equals("res")){
				String ruuid = request.getParameter("ruuid");
				
				ModuleResDAO resdao = new ModuleResDAO();
				resdao.setResuuid(ruuid);
				factory.setDAO(resdao);
				List resultlist = factory.find();
				session.setAttribute("dblist", resultlist);
				session.setAttribute("ruuid",ruuid);
				rurl = new StringBuffer().append(request.getContextPath()).append(
						"/resourceone/appmove/import/showconflict/ShowResConflict.jsp")
						.toString();
			}else if(type!=null && type.equals("mgroup")){
				// Module groups are looked up by application uuid plus group name, not by mgid,
				// because the imported group ids are not database ids; mgid is only passed through
				// to the page.
				String mgid = request.getParameter("mgid");
				String mgname = request.getParameter("mgname");
				String appuuid = request.getParameter("appuuid");
				
				ModuleGroupDAO mgdao = new ModuleGroupDAO();
				mgdao.setAppuuid(appuuid);
				mgdao.setCnname(mgname);
				factory.setDAO(mgdao);
				List resultlist = factory.find();
				session.setAttribute("dblist", resultlist);
				session.setAttribute("mgid",mgid);
				rurl = new StringBuffer().append(request.getContextPath()).append(
						"/resourceone/appmove/import/showconflict/ShowModuleGroupConflict.jsp")
						.toString();
			}else if(type!=null && type.equals("mgroupm")){
				String mgmid = request.getParameter("mgmid");
				String mgname = request.getParameter("mgname");
				String appuuid = request.getParameter("appuuid");
				ModuleGroupDAO mgdao = new ModuleGroupDAO();
				mgdao.setAppuuid(appuuid);
				mgdao.setCnname(mgname);
				factory.setDAO(mgdao);
				List rl = factory.find();
				// The group's database id is only taken from the result when exactly one group
				// matches. Otherwise mgdao stays the query object, which carries only appuuid and
				// name.
				if(rl.size()==1){
					mgdao = (ModuleGroupDAO)rl.get(0);
				}
				Integer mgid = mgdao.getMgid();
				ModuleRelationDAO mrdao = new ModuleRelationDAO();
				// mgmid holds several values separated by ";", and its first part is used as the
				// module uuid of the link. The whole string is saved for the page.
				mrdao.setMuuid(StringUtil.split(mgmid,";")[0]);
				mrdao.setMgid(mgid);
				factory.setDAO(mrdao);
				List resultlist = factory.find();
			
				session.setAttribute("dblist", resultlist);
				session.setAttribute("mgmid",mgmid);
				rurl = new StringBuffer().append(request.getContextPath()).append(
					"/resourceone/appmove/import/showconflict/ShowMGroupModuleConflict.jsp")
					.toString();
			}else if(type!=null && type.equals("role")){
				String roleid = request.getParameter("roleid");
				
				ApproleDAO rdao = new ApproleDAO();
				rdao.setApproleuuid(roleid);
				factory.setDAO(rdao);
				List resultlist = factory.find();
				session.setAttribute("dblist", resultlist);
				session.setAttribute("roleid",roleid);
				rurl = new StringBuffer().append(request.getContextPath()).append(
						"/resourceone/appmove/import/showconflict/ShowAppRoleConflict.jsp")
						.toString();
			}
			// When type is missing or matches no branch, rurl is still empty and sendRedirect is
			// called with it.
			response.sendRedirect(rurl);
		}catch(Exception e){
			// Failures are written to the system log with the exception text, then passed to
			// handleError from ServletBase.
			LogFactory.getFactory().getInstance("system").error(
					new StringBuffer().append("ImportOperateShowConflictServlet "+
							"performTask()|查询数据库|Exception:").append(e.toString())
							.toString());
			handleError(e);
		}finally{
			try{
				// Auto-commit is never switched off here, so normally only close runs. The
				// rollback only happens if the connection came back with auto-commit already off.
				if(conn != null && !conn.getAutoCommit()){
					conn.rollback();
					conn.setAutoCommit(true);
				}
				if(conn != null) conn.close();
			}catch(SQLException se){
				handleError(se);
			}
		}
		
	}
}
