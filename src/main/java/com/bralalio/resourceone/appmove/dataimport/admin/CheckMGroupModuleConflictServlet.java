/*
 * Applies the choices posted for module-group conflicts to the current application in the session,
 * then checks it in order for module-relation conflicts and for role conflicts. The first conflict
 * found redirects to its page with the session index unchanged. If neither occurs, the application
 * is imported, the index is advanced, and control passes back to CheckAppConflictServlet.
 */
package com.bralalio.resourceone.appmove.dataimport.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.appmove.dataexport.node.AppConfig;
import com.bralalio.resourceone.appmove.dataexport.node.ModuleGroupConfig;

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

public class CheckMGroupModuleConflictServlet extends ServletBase {

	/* (non-Javadoc)
	 * @see com.bralalio.j2ee.servlet.ServletBase#performTask(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException {
		Connection connection = null;
        DAOFactory factory = null;
        //存放模块组冲突下面模块选择情况
        Map conflict = new HashMap();
        
        try {
            HttpSession session = request.getSession(true);
			
            List apps = (List) session.getAttribute("apps");
            String listIndex = (String) session.getAttribute("currentapp");
            
            //模块组冲突
			//获取在页面选择情况
			int isMGConflict = 0;
			// mgconflictuuid is an underscore-separated list of module-group ids, and for each id
			// two choices are read, from id plus "child" and from id plus "self".
			String[] uuids = StringUtil.split(request.getParameter("mgconflictuuid"),"_");
			for(int ii = 0 ; ii < uuids.length; ii++){//找到模块标示
				isMGConflict = 1;
				String m = uuids[ii];
				//模块覆盖类型
				String ritecover = request.getParameter(m+"child");
				//模块选择类型
				String nowcover = request.getParameter(m+"self");
				// Both choices are packed into one map value as "child;self", so child "1" and
				// self "2" give "1;2", which is split apart again below.
				String reslt = ritecover+";"+nowcover;
				conflict.put(m,reslt);
			}
			if(isMGConflict==1){		
				AppConfig appConfig = (AppConfig)apps.get(Integer.parseInt(listIndex));//找到结点对象
				Iterator it = appConfig.getModuleGroupConfig().iterator();
				while(it.hasNext()){
					ModuleGroupConfig moduleGroup = (ModuleGroupConfig)it.next();

					// The group id is turned into a string so it matches the posted keys.
					String mgid = moduleGroup.getMGID()+"";
					if(conflict.containsKey(mgid)){
						// The first part sets the group's child import mode and the second part
						// sets its self import mode.
						String[] r = StringUtil.split(((String)conflict.get(mgid)),";");//取出模块同级、子级的处理方式
						String ritecover = r[0];
						String nowcover = r[1];
						moduleGroup.setChildImportMode(ritecover);
						moduleGroup.setSelfImportMode(nowcover);
					}
				}
			}  
			
            ImportApplicationHandler iah = new ImportApplicationHandler();
            connection = super.getConnection("java:comp/env/ResourceOne/DataSource");
            factory = new DAOFactory(connection);

            //模块级别的冲突处理
			boolean moduleconflict = iah.checkMGModule(apps,Integer.parseInt(listIndex),factory);
			if(moduleconflict){
                response.sendRedirect(request.getContextPath()
                        + "/resourceone/appmove/import/ImportConflictModuleRela.jsp");
			}else{
		          //角色级别的冲突处理
				boolean roleconflict = iah.checkAppRole(apps,Integer.parseInt(listIndex),factory);
				//存在角色冲突，跳转到相应界面处理
				if(roleconflict){
                    response.sendRedirect(request.getContextPath()
                            + "/resourceone/appmove/import/ImportConflictAppRole.jsp");
				}else{
					// After import, the session index points to the next application for
					// CheckAppConflictServlet to resume from.
					iah.ImportToDB(apps,Integer.parseInt(listIndex),connection);
					listIndex = (Integer.parseInt(listIndex)+1)+"";
					session.setAttribute("currentapp",listIndex);
                    response.sendRedirect(request.getContextPath()
                            + "/servlet/CheckAppConflictServlet");


				}
				
			}
			
		} catch (Exception e) {
            LogFactory.getFactory().getInstance("system").error(
                    "CheckMGroupModuleConflictServlet performTask()|校验数据库|Exception:" + e.toString());
            this.handleError(e);
        }finally{
            try {
                // Uncommitted work is rolled back and autocommit is restored before closing, on
                // both success and failure.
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
