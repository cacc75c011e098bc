/*
 * Loads a parsed import file into the database inside a single transaction. The session attribute
 * configfilepath names the file, and DataBaseImport parses it into lists of DAOs. For each
 * application not yet stored, the code inserts the application, then its modules, resources and
 * resource actions, its app-module links, its module groups with their module relations, and
 * finally its roles with their rights. All checks and inserts share one connection with
 * auto-commit off. A commit forwards to a success page, while any exception rolls back and
 * redirects to an error page that carries the message. A second public method batch-deletes seven
 * configuration tables, and each of the check helpers reports whether a row exists by primary key.
 */
package com.bralalio.resourceone.appmove.dataimport.admin;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.appmove.dataexport.dao.AppModuleDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ApplicationDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ApproleDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ApprolerightDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ModuleDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ModuleGroupDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ModuleRelationDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ModuleResDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ResourceActDAO;

import java.io.IOException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/** *处理导入的配置文件的Servlet。 */

public class ImportToDBServlet extends ServletBase {

	public void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException {
		Connection conn = null;

		try {
			// 注意修改成要导入的数据库的名字
			conn = this.getConnection("java:comp/env/ResourceOne/DataSource");

			// Setup DAOFactory
			conn.setAutoCommit(false);
			// The factory is built on the transactional connection. Each check helper swaps the
			// factory's current DAO, so the factory holds no state that lasts from one check to
			// the next.
			DAOFactory factory = new DAOFactory(conn);

			HttpSession session = request.getSession(true) ;
			String configfilepath = (String)session.getAttribute("configfilepath");
			DataBaseImport dbi = new DataBaseImport();
			dbi.setPath(configfilepath);
			// doParse must run before the get...DAOs lists are read, because they hold the parsed
			// file contents.
			dbi.doParse();
			
			ApplicationDAO appdao = null;
			ModuleDAO moduledao = null;
			AppModuleDAO amdao = null;
			ModuleGroupDAO mgdao = null;
			ModuleRelationDAO mrdao = null;
			ApproleDAO ardao = null;
			ApprolerightDAO arrdao = null;
			ModuleResDAO resdao = null;
			ResourceActDAO actdao = null;
			boolean exist = false;
			for (Iterator itera = dbi.getAppDAOs().iterator(); itera.hasNext(); ) {
				appdao = (ApplicationDAO)itera.next();
				String u = appdao.getAppuuid();
				// An application already in the database is skipped as a whole. None of its
				// modules, groups or roles are imported, even new ones.
				exist = checkApp(u,factory);
				if(!exist){
					appdao.setConnection(conn);
					appdao.create();
					
					// For each app-module link of this application, every parsed module is
					// scanned. A module is created only if it is absent from the database and its
					// uuid equals the link's muuid.
					for(Iterator amiter = dbi.getAmDAOs().iterator(); amiter.hasNext(); ){
						amdao = (AppModuleDAO)amiter.next();
						String u2 = amdao.getAppuuid();
						String m2 = amdao.getMuuid();
						if(u2.equals(u)){
							for(Iterator miter = dbi.getModuleDAOs().iterator(); miter.hasNext(); ){
								moduledao = (ModuleDAO)miter.next();
								String m= moduledao.getMuuid();
								exist = checkModule(m,factory);
								if(!exist){
									if(m.equals(m2)){
										moduledao.setConnection(conn);
										moduledao.create();
										
										// The resources of a newly created module are inserted the
										// same way: absent by resource uuid and owned by this
										// module. Each such resource then pulls in its actions
										// that are absent by actid and have a matching resuuid.
										for(Iterator reiter = dbi.getModuleresDAOs().iterator(); reiter.hasNext(); ){
											resdao = (ModuleResDAO)reiter.next();
											String res = resdao.getResuuid();
											String rel = resdao.getMuuid();
											exist = checkModuleRes(res,factory);
											
											if(!exist){
												if(rel.equals(m)){
													resdao.setConnection(conn);
													resdao.create();
													
													for(Iterator actiter = dbi.getResactDAOs().iterator(); actiter.hasNext(); ){
														actdao = (ResourceActDAO)actiter.next();
														String re_u = actdao.getResuuid();
														Integer actid = actdao.getActid();
														// The existence check for actions uses the numeric
														// actid, while the match with the parent resource
														// uses resuuid.
														exist = checkResourceAct(actid,factory);
														if(!exist){
															if(re_u.equals(res)){
																actdao.setConnection(conn);
																actdao.create();
															}
														}
														
													}
													
												}
											}
										}
									}
								}
								
							}
							// The link row is created after the module loop whether or not its
							// module was inserted, so a link may point to a module that already
							// existed.
							amdao.setConnection(conn);
							amdao.create();
						}
					}
					
					for(Iterator mgiter = dbi.getModuleGroupDAOs().iterator(); mgiter.hasNext(); ){
						mgdao = (ModuleGroupDAO)mgiter.next();
						String appuuid = mgdao.getAppuuid();
						Integer u2 = mgdao.getMgid();
						// 模块组必须带有原编号
						u2.toString();
						if(appuuid.equals(u)){
							mgdao.setConnection(conn);
							// The group id is cleared before create so that the database assigns a
							// new one. The original id stays in u2 and is used to find this
							// group's relations.
							mgdao.setMgid(null);
							mgdao.create();
							for(Iterator miter = dbi.getModuleRelationDAOs().iterator(); miter.hasNext(); ){
								mrdao = (ModuleRelationDAO)miter.next();
								Integer mgm = mrdao.getMgid();
								if(mgm.equals(u2)){
									mrdao.setConnection(conn);
									// Each relation whose parsed mgid equals the original group id
									// is given the id mgdao holds after create. For example,
									// parsed group 5 might become group 42, and its relations are
									// then stored with mgid 42.
									mrdao.setMgid(mgdao.getMgid());
									mrdao.create();
								}
							}
						}
					}
					
					for(Iterator ariter = dbi.getArDAOs().iterator(); ariter.hasNext(); ){
						ardao = (ApproleDAO)ariter.next();
						String ar = ardao.getApproleuuid();
						String appuuid = ardao.getAppuuid();
						// A role is created only if it is absent and belongs to this application.
						// Then every parsed right with the same role uuid is inserted, without its
						// own existence check.
						exist = checkAppRole(ar, factory);
						if(!exist){
							if(appuuid.equals(u)){
								ardao.setConnection(conn);
								ardao.create();
							
								for(Iterator	arriter = dbi.getArrDAOs().iterator(); arriter.hasNext(); ){
									arrdao = (ApprolerightDAO)arriter.next();
									String App1 = arrdao.getApproleuuid();
									if(App1.equals(ar)){
										arrdao.setConnection(conn);
										arrdao.create();
									}
								}
							}
						}
					}
				
					
				}
			}
	
			// Nothing is written for good until this commit. An exception from any create or check
			// before this point leaves the transaction to the rollback in the catch block.
			conn.commit();
			forward(request, response,"/resourceone/appmove/dataExport_ok.jsp");
			

		} catch (Exception e) {
			e.printStackTrace();
			
			LogFactory.getFactory().getInstance("system").error(
					new StringBuffer().append("ImportToDBServlet"+
							"|performTask()Line:196|Exception|").append(e.toString())
							.toString());
			String rurl = "";
			try {
				conn.rollback();
				// The single-argument URLEncoder.encode uses the platform default charset. The
				// error page receives the exception text as its error parameter.
				rurl = new StringBuffer().append(request.getContextPath())
						.append("/resourceone/appmove/db_checkError.jsp?error=")
							.append(URLEncoder.encode(e.toString()))
									.toString();
				// 重定向
				response.sendRedirect(rurl);
			} catch (SQLException e1) {
				System.out
						.println(new StringBuffer().append("SQLException :")
								.append(e1.getMessage()).toString());
			} catch (IOException e1) {
				System.out
						.println(new StringBuffer().append("IOException :")
								.append(e1.getMessage()).toString());
			}
		} finally {
			try {
				// After a commit there is nothing left to undo, so this rollback only matters on
				// failure paths. Auto-commit is switched back on before the connection is closed.
				if (conn != null && !conn.getAutoCommit()) {
					conn.rollback();
					conn.setAutoCommit(true);
				}
				if (conn != null) conn.close();
			} catch (SQLException se) {
				handleError(se);
			}
		}
	}
	
	/**
	 * 清空配置数据表
	 */
	public void delConfigData(DAOFactory factory,Connection conn){
		try{
			
			ApplicationDAO appdao = new ApplicationDAO();
			factory.setDAO(appdao);
			appdao.setConnection(conn);
			factory.batchDelete();
			
			
			ModuleDAO moduledao = new ModuleDAO();
			factory.setDAO(moduledao);
			moduledao.setConnection(conn);
			factory.batchDelete();
			
			
			ModuleGroupDAO mgdao = new ModuleGroupDAO();
			factory.setDAO(mgdao);
			mgdao.setConnection(conn);
			factory.batchDelete();
			

			
			
			ModuleRelationDAO mrdao = new ModuleRelationDAO();
			factory.setDAO(mrdao);
			mrdao.setConnection(conn);
			factory.batchDelete();
			
			ModuleResDAO resdao = new ModuleResDAO();
			factory.setDAO(resdao);
			resdao.setConnection(conn);
			factory.batchDelete();
			
			ResourceActDAO actdao = new ResourceActDAO();
			factory.setDAO(actdao);
			actdao.setConnection(conn);
			factory.batchDelete();
			
			AppModuleDAO appmoddao = new AppModuleDAO();
			factory.setDAO(appmoddao);
			appmoddao.setConnection(conn);
			factory.batchDelete();
			
		}catch(DAOException de){
			de.printStackTrace();
		}
	}
	
	/**
	 * Each check helper below follows one pattern. It builds a DAO holding only the key, installs
	 * it in the factory and treats a non-null findByPrimaryKey result as a hit. A DAOException is
	 * printed and reported as false, so a failing lookup counts as a missing row.
	 */
	public boolean checkApp(String uuid,DAOFactory factory){
		boolean exist = false;
		try{
			ApplicationDAO appdao = new ApplicationDAO();
			appdao.setAppuuid(uuid);
			factory.setDAO(appdao);
			appdao = (ApplicationDAO)factory.findByPrimaryKey();
			if(appdao!=null){
				exist = true;
			}
		}catch(DAOException e){
			System.out.println(new StringBuffer().append("ImportToServlet:checkApp()").append(e.getMessage()).toString());
		}
		return exist;
	}
	
	public boolean checkModule(String muuid,DAOFactory factory){
		boolean exist = false;
		try{
			ModuleDAO moduledao = new ModuleDAO();
			moduledao.setMuuid(muuid);
			factory.setDAO(moduledao);
			moduledao = (ModuleDAO)factory.findByPrimaryKey();
			if(moduledao!=null){
				exist = true;
			}
		}catch(DAOException e){
			System.out.println(new StringBuffer().append("ImportToServlet:checkModule()").append(e.getMessage()).toString());
		}
		return exist;
	}
	
	public boolean checkModuleGroup(String mgid,DAOFactory factory){
		boolean exist = false;
		// The string is converted before the try block. A null or non-numeric mgid therefore
		// throws NumberFormatException to the caller instead of returning false.
		Integer u2 = new Integer(mgid);
		try{
			ModuleGroupDAO mgdao = new ModuleGroupDAO();
			mgdao.setMgid(u2);
			factory.setDAO(mgdao);
			mgdao = (ModuleGroupDAO)factory.findByPrimaryKey();
			if(mgdao!=null){
				exist = true;
			}
		}catch(DAOException e){
			System.out.println(new StringBuffer().append("ImportToServlet:checkModuleGroup()").append(e.getMessage()).toString());
		}
		return exist;
	}
	
	public boolean checkModuleRes(String ruuid,DAOFactory factory){
		boolean exist = false;
		try{
			ModuleResDAO resdao = new ModuleResDAO();
			resdao.setResuuid(ruuid);
			factory.setDAO(resdao);
			resdao = (ModuleResDAO)factory.findByPrimaryKey();
			if(resdao!=null){
				exist = true;
			}
		}catch(DAOException e){
			System.out.println(new StringBuffer().append("ImportToServlet:checkModuleRes()").append(e.getMessage()).toString());
		}
		return exist;
	}
	
	public boolean checkResourceAct(Integer actid,DAOFactory factory){
		boolean exist = false;
		try{
			ResourceActDAO actdao = new ResourceActDAO();
			actdao.setActid(actid);
			factory.setDAO(actdao);
			actdao = (ResourceActDAO)factory.findByPrimaryKey();
			if(actdao!=null){
				exist = true;
			}
		}catch(DAOException e){
			System.out.println(new StringBuffer().append("ImportToServlet:checkResourceAct()").append(e.getMessage()).toString());
		}
		return exist;
	}
	
	public boolean checkAppRole(String approleuuid,DAOFactory factory){
		boolean exist = false;
		try{
			ApproleDAO ardao = new ApproleDAO();
			ardao.setApproleuuid(approleuuid);
			factory.setDAO(ardao);
			ardao = (ApproleDAO)factory.findByPrimaryKey();
			if(ardao!=null){
				exist = true;
			}
		}catch(DAOException e){
			System.out.println(new StringBuffer().append("ImportToServlet:checkAppRole()").append(e.getMessage()).toString());
		}
		return exist;
	}
		
	
}
