/*
 * Applies the child-module choices posted for module conflicts to the current application in the
 * session, then checks that application for role conflicts. A role conflict sends the user to the
 * role conflict page with the session index unchanged. Otherwise the application is imported, the
 * index is advanced, and control returns to CheckAppConflictServlet to continue with the next
 * application.
 */
package com.bralalio.resourceone.appmove.dataimport.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.appmove.dataexport.node.AppConfig;
import com.bralalio.resourceone.appmove.dataexport.node.ModuleGroupConfig;
import com.bralalio.resourceone.appmove.dataexport.node.ModuleRelationConfig;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class CheckAppRoleConflictServlet extends ServletBase {

	/* (non-Javadoc)
	 * @see com.bralalio.j2ee.servlet.ServletBase#performTask(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException {
		Connection connection = null;
        DAOFactory factory = null;
        
        //存放模块冲突时子模块的选择情况
        Map conflict = new HashMap();
		try {
			HttpSession session = request.getSession(true);
			
            List apps = (List) session.getAttribute("apps");
            String listIndex = (String) session.getAttribute("currentapp");
            
			//模块冲突（情况for子模块）
			//用当前应用索引来整理模块冲突情况
            int isModuleConflict = 0;//有模块冲突发生
            // mgmconflictuuid holds underscore-separated keys, and each key's choice is read from
            // the parameter named key plus "child".
            String[] uuids = StringUtil.split(request.getParameter("mgmconflictuuid"),"_");
            for(int ii = 0 ; ii < uuids.length; ii++){//找到模块标示       
				isModuleConflict = 1;
				String d = uuids[ii];
				//模块选择类型
				String ritecover = request.getParameter(d+"child");
				conflict.put(d,ritecover);
			}
            //如果模块组中的子模块有冲突
			if(isModuleConflict==1){
				// The application is picked by the session's "currentapp" index, which must hold a
				// number at this point.
				AppConfig appConfig = (AppConfig)apps.get(Integer.parseInt(listIndex));
				Iterator it = appConfig.getModuleGroupConfig().iterator();
				while(it.hasNext()){
					ModuleGroupConfig moduleGroup = (ModuleGroupConfig)it.next();
					Integer mgid = moduleGroup.getMGID();
					Iterator it1 = moduleGroup.getModuleRelationConfig().iterator();
					while(it1.hasNext()){
						ModuleRelationConfig moduleRelation = (ModuleRelationConfig)it1.next();
						String moduleuuid = moduleRelation.getModuleUUID();
						// Keys join a module uuid and its group id by plain concatenation, so
						// module "m1" in group 7 gives "m17"; the same module can therefore carry
						// a different choice in each group.
						String identity = moduleuuid+mgid;
						if(conflict.containsKey(identity)){
							moduleRelation.setChildImportMode((String)conflict.get(identity));
						}
					}
					
				}
			}
            ImportApplicationHandler iah = new ImportApplicationHandler();
            connection = super.getConnection("java:comp/env/ResourceOne/DataSource");
            factory = new DAOFactory(connection);
			//角色冲突验证
			boolean roleconflict = iah.checkAppRole(apps,Integer.parseInt(listIndex),factory);
			//如果存在角色冲突
			if(roleconflict){	
				response.sendRedirect(request.getContextPath() 
                        + "/resourceone/appmove/import/ImportConflictAppRole.jsp");
			}else{

				// The index saved in the session then points to the next application, so
				// CheckAppConflictServlet resumes its loop there.
				iah.ImportToDB(apps,Integer.parseInt(listIndex),connection);
				listIndex = (Integer.parseInt(listIndex)+1)+"";
				
				session.setAttribute("currentapp",listIndex);
                response.sendRedirect(request.getContextPath() 
                        + "/servlet/CheckAppConflictServlet");
				
			}
		} catch (Exception e) {
            LogFactory.getFactory().getInstance("system").error(
                    "CheckAppRoleConflictServlet performTask()|校验数据库|Exception:" + e.toString());
            this.handleError(e);
        }finally{
            try {
                // Uncommitted work is rolled back and autocommit is restored before the connection
                // is closed, on both success and failure.
                if (connection != null) {
                    if (!connection.getAutoCommit()) {
                        connection.rollback();
                        connection.setAutoCommit(true);
                    }
		  		    connection.close();
                }
            }catch (SQLException ex) {
                this.handleError(ex);
            }
        }

	}

}
